package videoplayer;

import android.content.Context;

import androidx.fragment.app.Fragment;

/** The archived live classes of the video player; a click loads the class's stream (LiveClassTask, type 1). */
public class TaskListFragment extends Fragment {

    public class LiveClassTask extends app.elearning.tasks.LiveClassTask {
        public LiveClassTask(Object listener) {
            super(1);
        }

        @Override
        public Context getContext() {
            return TaskListFragment.this.getContext();
        }
    }
}
