/*
 * Shows one of two lists in the same ListView, chosen by whether the intent carries a "theme"
 * extra. Without it, ThemesTask loads the forum's themes, and a tap on a theme restarts this
 * activity with both extras, which opens posts mode. With it, PostsTask loads the theme's posts,
 * and write() sends a new post through the LoadingViewModel. The observer on the view model's
 * loading LiveData shows whether the post was saved and reloads the posts. Each load replaces the
 * adapter on list, so the newest result is the only one shown.
 */
package com.selmetec.dls.features.learning_support.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import app.elearning.tasks.PostsTask;
import app.elearning.tasks.TaskParams;
import app.elearning.tasks.ThemesTask;
import app.elearning.tasks.WebTask;

import com.selmetec.internetacademy.R;

import java.util.Date;
import java.util.List;

import model.Forum;
import model.Post2;
import model.Theme;

import ui.BaseActivity;

import ui2.LoadingViewModel;

import util.DateFormatter;

/** A forum's themes (extra "forum"), or one theme's posts (extras "forum" and "theme") with a new post. */
public class ForumThemeListActivity extends BaseActivity {
    /**
     * Read from the extras in onCreate. Themes mode uses it for the title and for the request id,
     * so that mode needs it present.
     */
    public Forum forum;
    /**
     * A null value selects themes mode.
     */
    public Theme theme;
    public ListView list;
    /**
     * Set only in posts mode. write() reads it, and write() can only be reached from the button
     * listener attached in that mode.
     */
    public LoadingViewModel loadingViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_themes);
        forum = (Forum) getIntent().getSerializableExtra("forum");
        theme = (Theme) getIntent().getSerializableExtra("theme");
        list = findViewById(R.id.forumThemeListView);
        if (theme == null) {
            setTitle(forum.name);
            // A post needs a theme, so the new-post button is hidden here, and its click listener
            // is never attached in this mode.
            findViewById(R.id.forumNewPostButton).setVisibility(View.GONE);
            loadThemes();
            // Returning here skips all the posts-mode setup, so loadingViewModel stays null in
            // themes mode.
            return;
        }
        setTitle(theme.name);
        loadingViewModel = new ViewModelProvider(this).get(LoadingViewModel.class);
        // Each onCreate puts a fresh MutableLiveData on the view model, and the observer below is
        // attached to that new instance.
        loadingViewModel.loading = new MutableLiveData<>();
        loadingViewModel.loading.observe(this, saved -> {
            // Boolean.TRUE.equals treats null and false alike, so anything other than TRUE shows
            // the "not saved" message. The posts are reloaded in every case.
            Toast.makeText(this, Boolean.TRUE.equals(saved) ? R.string.eduwall_saved : R.string.eduwall_not_saved, Toast.LENGTH_LONG).show();
            loadPosts();
        });
        findViewById(R.id.forumNewPostButton).setOnClickListener(v -> write());
        loadPosts();
    }

    /**
     * A null date gives an empty string, so a theme with no last post shows a blank date.
     * Otherwise the pattern gives day.month.year and then hours:minutes, with two-digit fields.
     */
    private static String date(Date date) {
        return date == null ? "" : DateFormatter.format("dd.MM.yyyy HH:mm", date.getTime());
    }

    private void loadThemes() {
        new ThemesTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                // The row text fills forum_theme_row with five values in order: name, post count,
                // last poster's name, last post date and the author's full name.
                list.setAdapter(new ArrayAdapter<Theme>(ForumThemeListActivity.this, android.R.layout.simple_list_item_1, (List<Theme>) result) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        Theme theme = getItem(position);
                        view.setText(getString(R.string.forum_theme_row, theme.name, theme.postCount, theme.lastPostUserName,
                                date(theme.lastPostDate), theme.author.firstName + " " + theme.author.lastName));
                        return view;
                    }
                });
                // The forum is passed along with the tapped theme, so the new screen, now in posts
                // mode, still has both extras.
                list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(ForumThemeListActivity.this,
                        ForumThemeListActivity.class).putExtra("forum", forum).putExtra("theme", (Theme) parent.getItemAtPosition(position))));
            }
        }.execute(new Integer[] {forum.id});
    }

    private void loadPosts() {
        // The IdPair is an inner-class instance, so it is created from the WebTask singleton. Its
        // id is the current theme's id.
        TaskParams.IdPair query = WebTask.getInstance().new IdPair();
        query.id = theme.id;
        query.parentId = 50;
        new PostsTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                // Each call sets a new adapter, so a reload after saving replaces the earlier
                // posts entirely.
                list.setAdapter(new ArrayAdapter<Post2>(ForumThemeListActivity.this, android.R.layout.simple_list_item_1, (List<Post2>) result) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        Post2 post = getItem(position);
                        view.setText(getString(R.string.forum_post_row, post.title, post.content, date(post.createdAt),
                                post.author.firstName + " " + post.author.lastName));
                        return view;
                    }
                });
            }
        }.execute(new TaskParams.IdPair[] {query});
    }

    /** A new post in the theme: a title and a text. */
    private void write() {
        // It is inflated with no parent because the dialog becomes its container through setView.
        View form = getLayoutInflater().inflate(R.layout.dialog_forum_post, null);
        EditText title = form.findViewById(R.id.forumPostTitleEditText);
        EditText text = form.findViewById(R.id.forumPostEditText);
        new AlertDialog.Builder(this).setTitle(R.string.eduwall_new_post).setView(form)
                .setPositiveButton(R.string.eduwall_send, (dialog, which) -> {
                    TaskParams.NamedValue post = WebTask.getInstance().new NamedValue();
                    post.id = theme.id;
                    // The title and text are read when Send is tapped, not when the dialog opens.
                    post.title = title.getText().toString();
                    post.value = text.getText().toString();
                    // Nothing in this method reloads the list; the loading observer set up in
                    // onCreate does that.
                    loadingViewModel.new ContextLoadTask().execute(new TaskParams.NamedValue[] {post});
                }).setNegativeButton(R.string.cancel, null).show();
    }
}
