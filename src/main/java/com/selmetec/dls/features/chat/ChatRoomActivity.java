/*
 * Opens a chat session passed as an intent extra. Startup runs one task that finds the current
 * user's identity in the session, and only once it returns does reload() start two tasks that
 * fetch messages and users into two list views. The identity kept in me supplies channel, user id,
 * name and role to every later request. Send, delete and kick each end by calling reload(), so the
 * lists are fetched again after any change, whether it worked or failed. Tapping a message asks to
 * delete it; tapping a user asks to remove that user.
 */
package com.selmetec.dls.features.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.elearning.tasks.DeleteChatMessageTask;
import app.elearning.tasks.KickChatUserTask;
import app.elearning.tasks.LoadChatMessagesTask;
import app.elearning.tasks.LoadChatUserTask;
import app.elearning.tasks.LoadChatUsersTask;
import app.elearning.tasks.SendMessageTask;
import app.elearning.tasks.TaskParams;
import app.elearning.tasks.WebTask;

import com.selmetec.internetacademy.R;

import java.util.List;

import model.ChatMessage;
import model.ChatSession;
import model.ChatUser;

import ui.BaseActivity;

/**
 * A chat session (extra "session"): my identity in it, its messages and users; send a message, delete one and
 * remove a user where the server allows it.
 */
public class ChatRoomActivity extends BaseActivity {
    public ChatSession session;
    /**
     * Null until the identity task returns a user; send() returns early while it is null, and the
     * lists leading to delete() and kick() stay empty until reload() runs, which needs a user.
     */
    public ChatUser me;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        session = (ChatSession) getIntent().getSerializableExtra("session");
        setTitle(session.name);
        findViewById(R.id.chatSendButton).setOnClickListener(v -> send());
        ((ListView) findViewById(R.id.chatMessagesListView)).setOnItemClickListener((parent, view, position, id) ->
                delete((ChatMessage) parent.getItemAtPosition(position)));
        ((ListView) findViewById(R.id.chatUsersListView)).setOnItemClickListener((parent, view, position, id) ->
                kick((ChatUser) parent.getItemAtPosition(position)));
        new LoadChatUserTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                me = (ChatUser) result;
                // A null result ends setup here with a toast: no identity text is shown and no
                // messages or users are ever loaded.
                if (me == null) {
                    Toast.makeText(ChatRoomActivity.this, R.string.error_message_internet_connection, Toast.LENGTH_LONG).show();
                    return;
                }
                ((TextView) findViewById(R.id.chatIdentityTextView)).setText(getString(R.string.chat_identity, me.userName));
                reload();
            }
        }.execute(new ChatSession[] {session});
    }

    private void reload() {
        // Messages are queried with the channel as token and the current user's id.
        TaskParams.TokenParams query = WebTask.getInstance().new TokenParams();
        query.token = me.channel;
        query.id = me.userId;
        new LoadChatMessagesTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                ((ListView) findViewById(R.id.chatMessagesListView)).setAdapter(new ArrayAdapter<ChatMessage>(ChatRoomActivity.this,
                        android.R.layout.simple_list_item_1, (List<ChatMessage>) result) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        ChatMessage message = getItem(position);
                        // Each row reads "name (time): text" instead of the item's toString.
                        view.setText(message.userName + " (" + message.time + "): " + message.text);
                        return view;
                    }
                });
            }
        }.execute(new TaskParams.TokenParams[] {query});
        // Users are fetched by channel alone, independently of the message task, so the two lists
        // may fill in either order.
        new LoadChatUsersTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                ((ListView) findViewById(R.id.chatUsersListView)).setAdapter(new ArrayAdapter<ChatUser>(ChatRoomActivity.this,
                        android.R.layout.simple_list_item_1, (List<ChatUser>) result) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        ChatUser user = getItem(position);
                        // Role 2 rows get the moderator label around the name; every other role
                        // shows the bare name.
                        view.setText(user.userRole == 2 ? getString(R.string.chat_moderator, user.userName) : user.userName);
                        return view;
                    }
                });
            }
        }.execute(new String[] {me.channel});
    }

    private void send() {
        EditText text = findViewById(R.id.chatMessageEditText);
        // Tapping send before the identity has loaded does nothing, and the typed text stays.
        if (me == null) { // not joined yet
            return;
        }
        TaskParams.ChatSendParams message = WebTask.getInstance().new ChatSendParams();
        message.channel = me.channel;
        message.userId = me.userId;
        message.userName = me.userName;
        message.userRole = me.userRole;
        // The text is sent as typed, an empty string included.
        message.text = text.getText().toString();
        new SendMessageTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Boolean sent) {
                // The box is cleared only on success, so a failed message can be sent again; the
                // lists reload in both cases.
                if (sent) {
                    text.setText("");
                } else {
                    Toast.makeText(ChatRoomActivity.this, errorMessage != null ? errorMessage
                            : getString(R.string.error_message_internet_connection), Toast.LENGTH_LONG).show();
                }
                reload();
            }
        }.execute(message);
    }

    private void delete(ChatMessage message) {
        new AlertDialog.Builder(this).setMessage(R.string.chat_delete_message).setPositiveButton(R.string.assignment_delete, (dialog, which) -> {
            TaskParams.ChatParams params = WebTask.getInstance().new ChatParams();
            params.channel = me.channel;
            params.userId = me.userId;
            params.userName = me.userName;
            params.userRole = me.userRole;
            // The message's id selects what to delete; the other fields identify who is asking.
            params.id = message.id;
            new DeleteChatMessageTask() {
                @Override
                public Context getContext() {
                    return getApplicationContext();
                }

                @Override
                public void onPostExecute(Object deleted) {
                    reloadAfter((Boolean) deleted, errorMessage);
                }
            }.execute(new TaskParams.ChatParams[] {params});
        }).setNegativeButton(R.string.cancel, null).show();
    }

    private void kick(ChatUser user) {
        new AlertDialog.Builder(this).setMessage(getString(R.string.chat_kick_user, user.userName)).setPositiveButton(R.string.chat_kick, (dialog, which) -> {
            TaskParams.ChatMsgParams params = WebTask.getInstance().new ChatMsgParams();
            params.channel = me.channel;
            params.userId = me.userId;
            params.userName = me.userName;
            params.userRole = me.userRole;
            // Here the id field carries the target user's id, while userId stays the current
            // user's.
            params.id = user.userId;
            new KickChatUserTask() {
                @Override
                public Context getContext() {
                    return getApplicationContext();
                }

                @Override
                public void onPostExecute(Object kicked) {
                    reloadAfter((Boolean) kicked, errorMessage);
                }
            }.execute(params);
        }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Shared by delete and kick: on failure the task's own error text shows when it has one,
     * otherwise the connection message; reload() runs either way.
     */
    private void reloadAfter(boolean done, String errorMessage) {
        if (!done) {
            Toast.makeText(this, errorMessage != null ? errorMessage : getString(R.string.error_message_internet_connection), Toast.LENGTH_LONG).show();
        }
        reload();
    }
}
