/*
 * Lists chat sessions from a MultiRequestTask, for the course given in the optional "course"
 * extra, or with no course argument when the extra is absent. Each row reads "name (date)".
 * Tapping one passes that ChatSession as the "session" extra, which ChatRoomActivity reads. The
 * live-help button opens SendEmailActivity with "chat_option" set to true.
 */
package com.selmetec.dls.features.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.elearning.tasks.MultiRequestTask;

import com.selmetec.dls.features.support.SendEmailActivity;
import com.selmetec.internetacademy.R;

import java.util.List;

import model.ChatSession;
import model.Course;

import ui.BaseActivity;

/** The student's chat sessions (all, or extra "course"'s); a session opens its chat room; live help is one tap away. */
public class ChatSessionsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_sessions);
        findViewById(R.id.chatLiveHelpButton).setOnClickListener(v ->
                startActivity(new Intent(this, SendEmailActivity.class).putExtra("chat_option", true)));
        ListView list = findViewById(R.id.chatSessionsListView);
        // The cast makes putExtra take its Serializable form, so ChatSession must stay
        // Serializable to travel in the intent.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, ChatRoomActivity.class)
                .putExtra("session", (ChatSession) parent.getItemAtPosition(position))));
        Course course = (Course) getIntent().getSerializableExtra("course");
        new MultiRequestTask(0) {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                list.setAdapter(new ArrayAdapter<ChatSession>(ChatSessionsActivity.this, android.R.layout.simple_list_item_1,
                        (List<ChatSession>) result) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        view.setText(getItem(position).name + " (" + getItem(position).date + ")");
                        return view;
                    }
                });
            }
        }.execute(course == null ? new Course[0] : new Course[] {course});
    }
}
