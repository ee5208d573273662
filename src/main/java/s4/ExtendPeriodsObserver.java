package s4;

import com.selmetec.dls.features.learning_support.eduwall.EduWallThreadListActivity;

import model.Post;

/** Asks the server whether the student may change a post, then tells the activity's post handler. */
public final class ExtendPeriodsObserver implements Runnable {
    public final Object owner;
    public final Object item;
    public final int kind;

    public ExtendPeriodsObserver(Object owner, Object item, int kind) {
        this.owner = owner;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        EduWallThreadListActivity.PostHandler handler = (EduWallThreadListActivity.PostHandler) owner;
        handler.busy = true;
        Boolean refused = (Boolean) handler.activity.new PostOptionsTask().doInBackground(new Post[] {(Post) item});
        handler.obtainMessage(Boolean.TRUE.equals(refused) ? 1 : 0, item).sendToTarget();
    }
}
