/*
 * Long-press handler for the thread list: when the pressed item is a Post and the activity's post
 * handler is not busy, it starts a new thread that runs an ExtendPeriodsObserver for that handler
 * and post.
 */
package app.learning.ui;

import android.view.View;
import android.widget.AdapterView;

import com.selmetec.dls.features.learning_support.eduwall.EduWallThreadListActivity;

import java.util.Objects;

import model.Post;

import s4.ExtendPeriodsObserver;

public final class ThreadItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final EduWallThreadListActivity activity;

    public ThreadItemLongClickListener(EduWallThreadListActivity eduWallThreadListActivity) {
        activity = eduWallThreadListActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        final EduWallThreadListActivity eduWallThreadListActivity = this.activity;
        Objects.requireNonNull(eduWallThreadListActivity);
        Object itemAtPosition = adapterView.getItemAtPosition(position);
        // Items of any other type are ignored.
        if (itemAtPosition instanceof Post) {
            final Post post = (Post) itemAtPosition;
            EduWallThreadListActivity.PostHandler postHandler = eduWallThreadListActivity.postHandler;
            if (!postHandler.busy) {
                new Thread(new ExtendPeriodsObserver(postHandler, post, 1)).start();
            }
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
