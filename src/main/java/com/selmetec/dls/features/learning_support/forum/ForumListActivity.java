/*
 * Fetches the forum tree with ForumsTask and shows it as one flat list, each subforum indented
 * under its parent. onPostExecute flattens the result into two parallel lists, the forums and
 * their depths, and the adapter reads depths at the same position to indent each row. Row taps are
 * handled by ItemClickListener.
 */
package com.selmetec.dls.features.learning_support.forum;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.elearning.tasks.ForumsTask;

import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.List;

import model.Forum;

import ui.BaseActivity;

import ui2.ItemClickListener;

/** The forums, each subforum under its forum, with the last post and its author; a forum opens its themes. */
public class ForumListActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list);
        ListView list = findViewById(R.id.forumListView);
        list.setOnItemClickListener(new ItemClickListener(this, 0));
        new ForumsTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                // An error toasts, but the result is still flattened and shown.
                if (errorMessage != null) {
                    Toast.makeText(ForumListActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
                List<Forum> rows = new ArrayList<>();
                List<Integer> depths = new ArrayList<>();
                flatten((List<Forum>) result, 0, rows, depths);
                list.setAdapter(new ArrayAdapter<Forum>(ForumListActivity.this, android.R.layout.simple_list_item_1, rows) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        Forum forum = getItem(position);
                        // Two spaces per level, cut from a four-space string; depths are capped at
                        // 2, so the substring never runs past its end: depth 1 gives two spaces,
                        // depth 2 or more gives four.
                        String text = "    ".substring(0, 2 * depths.get(position)) + forum.name + " – " + forum.description + " ("
                                + getString(R.string.forum_counts, forum.themeCount, forum.postCount) + ")";
                        // The last-post text is added only when the forum has one.
                        if (forum.lastPost != null) {
                            text += " " + getString(R.string.forum_last_post, forum.lastPost.title,
                                    forum.lastPost.author.firstName + " " + forum.lastPost.author.lastName);
                        }
                        view.setText(text);
                        return view;
                    }
                });
            }
        }.execute();
    }

    /**
     * Pre-order walk: each forum is added before its subforums, so children follow their parent.
     * Recursion goes to any depth, but the stored depth stops at 2; a chain A, B under A, C under
     * B, D under C gives depths 0, 1, 2, 2.
     */
    private static void flatten(List<Forum> forums, int depth, List<Forum> rows, List<Integer> depths) {
        for (Forum forum : forums) {
            rows.add(forum);
            depths.add(Math.min(depth, 2));
            flatten(forum.subforums, depth + 1, rows, depths);
        }
    }
}
