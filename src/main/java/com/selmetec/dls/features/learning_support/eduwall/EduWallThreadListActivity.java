/*
 * Works in two modes chosen by the "courseId" extra. Without one, it loads the walls through
 * ThreadListViewModel, and a tap relaunches this activity with that wall's ids. With a course,
 * loadPosts() fills the list with GetPostsTask's posts; a tap lists a post's attachments, a long
 * press goes to ThreadItemLongClickListener, and the post-options answer reaches PostHandler on
 * the main thread, which offers edit or delete. write() opens the editor, onActivityResult sets
 * attachmentPath while it is open, and a send goes through ActionViewModel, whose result toasts
 * and reloads the posts.
 */
package com.selmetec.dls.features.learning_support.eduwall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.elearning.tasks.DeletePostTask;
import app.elearning.tasks.GetPostsTask;
import app.elearning.tasks.LiveClassTask;
import app.elearning.tasks.TaskParams;
import app.elearning.tasks.WebTask;
import app.learning.ui.ActionViewModel;
import app.learning.ui.ThreadDeleteClickListener;
import app.learning.ui.ThreadItemClickListener;
import app.learning.ui.ThreadItemLongClickListener;
import app.learning.ui.ThreadListViewModel;

import com.selmetec.dls.ui.FileBrowserActivity;
import com.selmetec.internetacademy.R;

import java.io.File;
import java.util.List;

import model.Attachment;
import model.Post;
import model.Wall;

import ui.BaseActivity;

/**
 * The course walls (no extras), or one wall's posts (extras "courseId", "wallId", "title", "subgroup"): the posts with their
 * attachments and replies; a new post or an edit with one attachment, and deleting one's own post.
 */
public class EduWallThreadListActivity extends BaseActivity {
    /**
     * courseId 0, also the default when the extra is missing, selects the walls mode; wallId goes
     * unchanged into every saved post.
     */
    public int courseId, wallId;
    public ListView listView;
    /**
     * Built with the activity and holding it, so its dialogs and toasts use this activity's
     * window.
     */
    public final PostHandler postHandler = new PostHandler(this);
    public ActionViewModel actionViewModel;
    /** The file picked for the post being written, or null. */
    public String attachmentPath;
    public AlertDialog editor;

    /** Receives the post-options check: 0 the student may change the post, 1 not. */
    public static class PostHandler extends Handler {
        public final EduWallThreadListActivity activity;
        /**
         * Cleared whenever an answer is handled; volatile so a write made on one thread is seen by
         * reads on another.
         */
        public volatile boolean busy;

        public PostHandler(EduWallThreadListActivity activity) {
            // Bound to the main looper, so handleMessage runs on the UI thread, where dialogs and
            // toasts may be shown.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message message) {
            // busy is cleared before branching, so a refusal frees it as well as an accepted
            // check.
            busy = false;
            Post post = (Post) message.obj;
            // Only what == 1 refuses; any other value goes on to the options dialog.
            if (message.what == 1) {
                Toast.makeText(activity, R.string.eduwall_post_not_yours, Toast.LENGTH_LONG).show();
                return;
            }
            // Item 0 edits the post in the editor; any other item asks for confirmation and hands
            // the post to ThreadDeleteClickListener.
            new AlertDialog.Builder(activity).setItems(R.array.eduwall_post_options, (dialog, which) -> {
                if (which == 0) {
                    activity.write(post);
                } else {
                    new AlertDialog.Builder(activity).setMessage(R.string.eduwall_delete_message)
                            .setPositiveButton(R.string.assignment_delete, new ThreadDeleteClickListener(activity, post, 0))
                            .setNegativeButton(R.string.cancel, null).show();
                }
            }).show();
        }
    }

    /** WallServis.checkPostOptions (LiveClassTask kind 0): true when the post may not be changed. */
    public class PostOptionsTask extends LiveClassTask {
        public PostOptionsTask() {
            super(0);
        }

        @Override
        public Context getContext() {
            return getApplicationContext();
        }
    }

    public class DeleteThreadTask extends DeletePostTask {
        @Override
        public Context getContext() {
            return getApplicationContext();
        }

        @Override
        public void onPostExecute(Void result) {
            // The result is Void, so success and failure are not told apart here; the list is
            // simply reloaded.
            loadPosts();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eduwall);
        listView = findViewById(R.id.eduWallListView);
        courseId = getIntent().getIntExtra("courseId", 0);
        wallId = getIntent().getIntExtra("wallId", 0);
        // Walls mode returns early with the new-post button hidden: actionViewModel stays null and
        // none of the post listeners are set.
        if (courseId == 0) {
            findViewById(R.id.eduWallNewPostButton).setVisibility(View.GONE);
            ThreadListViewModel walls = new ViewModelProvider(this).get(ThreadListViewModel.class);
            // The LiveData is replaced before observing, so the observer sees only what the task
            // started next posts, also after a recreation.
            walls.threadList = new MutableLiveData<>();
            walls.threadList.observe(this, this::showWalls);
            walls.new ThreadListTask().execute();
            return;
        }
        setTitle(getIntent().getStringExtra("title"));
        actionViewModel = new ViewModelProvider(this).get(ActionViewModel.class);
        // Replaced the same way, so a result posted to an earlier LiveData is not shown again.
        actionViewModel.actionResult = new MutableLiveData<>();
        actionViewModel.actionResult.observe(this, saved -> {
            // A null result counts as not saved; either way the posts are reloaded.
            Toast.makeText(this, Boolean.TRUE.equals(saved) ? R.string.eduwall_saved : R.string.eduwall_not_saved, Toast.LENGTH_LONG).show();
            loadPosts();
        });
        findViewById(R.id.eduWallNewPostButton).setOnClickListener(v -> write(null));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Post post = (Post) parent.getItemAtPosition(position);
            // A post without attachments does nothing when tapped, since the dialog is shown only
            // for at least one title.
            String[] titles = new String[post.attachments.size()];
            for (int i = 0; i < titles.length; i++) titles[i] = post.attachments.get(i).title;
            if (titles.length > 0) {
                new AlertDialog.Builder(this).setTitle(R.string.eduwall_attachments)
                        .setItems(titles, new ThreadItemClickListener(this, post, 0)).show();
            }
        });
        listView.setOnItemLongClickListener(new ThreadItemLongClickListener(this));
        loadPosts();
    }

    private void showWalls(List<Wall> walls) {
        listView.setAdapter(new ArrayAdapter<Wall>(this, android.R.layout.simple_list_item_1, walls) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Wall wall = getItem(position);
                // Subgroup walls use their own format; both formats get the wall name and its
                // unread post count.
                view.setText(getString(wall.subgroup ? R.string.eduwall_subgroup_wall : R.string.eduwall_wall, wall.name, wall.unreadPostCount));
                return view;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Wall wall = (Wall) parent.getItemAtPosition(position);
            // subgroup is passed on and read by loadPosts() as wallOnly.
            startActivity(new Intent(this, EduWallThreadListActivity.class).putExtra("courseId", wall.courseId)
                    .putExtra("wallId", wall.wallId).putExtra("title", wall.name).putExtra("subgroup", wall.subgroup));
        });
    }

    public void loadPosts() {
        // The query is an inner instance of the WebTask singleton; it asks for this course with a
        // limit of 50.
        TaskParams.PostsQuery query = WebTask.getInstance().new PostsQuery();
        query.courseId = courseId;
        query.limit = 50;
        query.wallOnly = getIntent().getBooleanExtra("subgroup", false);
        new GetPostsTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(List<Post> posts) {
                // An error still lets the adapter be set from the returned list.
                if (errorMessage != null) {
                    Toast.makeText(EduWallThreadListActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
                listView.setAdapter(new ArrayAdapter<Post>(EduWallThreadListActivity.this, android.R.layout.simple_list_item_1, posts) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        Post post = getItem(position);
                        // Unlike the course screen's post rows, each row here also shows createdAt
                        // after the author.
                        StringBuilder text = new StringBuilder(post.user.firstName + " " + post.user.lastName + " (" + post.createdAt + "): " + post.content);
                        for (Attachment attachment : post.attachments) text.append(" [").append(attachment.title).append(']');
                        if (post.replyCount > 0) text.append(' ').append(getString(R.string.course_row_replies, post.replyCount));
                        view.setText(text);
                        return view;
                    }
                });
            }
        }.execute(query);
    }

    /** The post editor: a new post (post null) or an edit of the student's own post; one file may go with it. */
    public void write(Post post) {
        // Cleared so a file picked for an earlier editor does not go with this post.
        attachmentPath = null;
        View form = getLayoutInflater().inflate(R.layout.dialog_eduwall_post, null);
        EditText content = form.findViewById(R.id.eduWallPostEditText);
        if (post != null) content.setText(post.content);
        // Request code 2 is sent, but onActivityResult does not check it.
        form.findViewById(R.id.eduWallAttachButton).setOnClickListener(v ->
                startActivityForResult(new Intent(this, FileBrowserActivity.class), 2));
        editor = new AlertDialog.Builder(this).setTitle(post == null ? R.string.eduwall_new_post : R.string.eduwall_edit_post).setView(form)
                .setPositiveButton(R.string.eduwall_send, (dialog, which) -> {
                    TaskParams.SavePostParams params = WebTask.getInstance().new SavePostParams();
                    // A new post goes out with postId and parentId 0; an edit keeps the post's own
                    // ids.
                    params.postId = post == null ? 0 : post.id;
                    params.parentId = post == null ? 0 : post.parentId;
                    params.content = content.getText().toString();
                    params.courseId = courseId;
                    params.wallId = wallId;
                    // Read when send is pressed, so a file picked after the dialog opened is
                    // included.
                    params.uploadedName = attachmentPath;
                    // The answer comes back through actionResult, observed in onCreate.
                    actionViewModel.new ActionTask().execute(params);
                }).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data counts as the picked file while an editor exists; the path comes
        // from the result's Uri, and its file name is shown in the editor.
        if (resultCode == RESULT_OK && data != null && editor != null) {
            attachmentPath = data.getData().getPath();
            ((TextView) editor.findViewById(R.id.eduWallAttachmentTextView)).setText(new File(attachmentPath).getName());
        }
    }
}
