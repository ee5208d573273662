/*
 * Copies counters from a UserInfoTask onto the main activity's menu items on each change, matching
 * items by fixed ids 100, 101, 102 and 104, then redraws the list and hides the progress bar.
 * Items with any other id keep their count and badge state.
 */
package y3;

import android.view.View;

import androidx.lifecycle.Observer;

import app.elearning.tasks.UserInfoTask;

import com.selmetec.dls.features.main.MainActivity;

import h5.MainMenuItem;

/** Puts the server's counters on the home screen's tiles. */
public class ActivityObserver implements Observer<UserInfoTask> {
    public final MainActivity activity;
    public final int kind;

    public ActivityObserver(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(UserInfoTask counters) {
        for (MainMenuItem item : activity.menuAdapter.items) {
            if (item.id == 100) {
                item.count = counters.activeCourseCount;
            } else if (item.id == 101) {
                item.count = counters.obligationCount;
            } else if (item.id == 102) {
                item.count = counters.newMessageCount;
            } else if (item.id == 104) {
                item.count = counters.scheduledChatCount;
            } else {
                continue;
            }
            // Reached only for the four matched ids, because the others continue first; a count of
            // zero or below hides the badge.
            item.showCount = item.count > 0;
        }
        activity.menuAdapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.GONE);
    }
}
