package s4;

import com.selmetec.dls.features.learning_support.eduwall.EduWallThreadListActivity;

import model.Post;

/** Asks the server whether the student may change a post, then tells the activity's post handler. */
public final class ExtendPeriodsObserver implements Runnable {
    public final EduWallThreadListActivity.PostHandler handler;
    public final Post post;
    public final int kind;

    public ExtendPeriodsObserver(EduWallThreadListActivity.PostHandler handler, Post post, int kind) {
        this.handler = handler;
        this.post = post;
        this.kind = kind;
    }

    @Override
    public void run() {
        handler.busy = true;
        Boolean refused = (Boolean) handler.activity.new PostOptionsTask().doInBackground(new Post[] {post});
        handler.obtainMessage(Boolean.TRUE.equals(refused) ? 1 : 0, post).sendToTarget();
    }
}
