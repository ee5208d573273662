/*
 * Click handler that serves two unrelated dialogs, chosen by type: 0 treats owner as the thread
 * list activity and item as a Post and starts deleting that post, while any other value treats
 * them as a ListingDialog and its ListingData and forwards the chosen value to the dialog's
 * listener.
 */
package app.learning.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import a5.ListingDialog;
import a5.ListingItems;

import com.selmetec.dls.features.learning_support.eduwall.EduWallThreadListActivity;
import com.selmetec.internetacademy.R;

import java.util.Objects;

import model.Post;

import app.elearning.tasks.TaskParams;
import app.elearning.tasks.WebTask;

import h6.Intrinsics;

public final class ThreadDeleteClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public final Object owner;

    public final Object item;

    public ThreadDeleteClickListener(Object owner, Object item, int type) {
        this.type = type;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.type;
        if (kind == 0) {
            EduWallThreadListActivity eduWallThreadListActivity = (EduWallThreadListActivity) this.owner;
            Post post = (Post) this.item;
            Objects.requireNonNull(eduWallThreadListActivity);
            dialogInterface.dismiss();
            // The dialog is dismissed and a short toast (duration 0) is shown before the delete
            // task starts, so the user gets feedback while the request runs.
            Toast.makeText(eduWallThreadListActivity.getBaseContext(), eduWallThreadListActivity.getString(R.string.eduwall_thread_list_deleting), 0).show();
            // PostRef is an inner class, so it is created from the WebTask singleton; it carries
            // both the post id and the parent id to the task.
            TaskParams.PostRef placeIds = WebTask.getInstance().new PostRef();
            placeIds.postId = post.id;
            placeIds.parentId = post.parentId;
            eduWallThreadListActivity.new DeleteThreadTask().execute(new TaskParams.PostRef[]{placeIds});
        } else {
            ListingDialog dialog = (ListingDialog) this.owner;
            ListingItems.ListingData listingData = (ListingItems.ListingData) this.item;
            Intrinsics.g(dialog, "this$0");
            Intrinsics.g(listingData, "$listingData");
            ListingDialog.Listener listener = dialog.listener;
            // If no listener is registered, the selection is dropped silently.
            if (listener != null) {
                listener.onListingSelected(listingData.getValue());
            }
        }
    }
}
