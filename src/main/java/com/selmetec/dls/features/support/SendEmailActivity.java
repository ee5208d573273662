/*
 * Builds the support screen from three background tasks that each report back through
 * onPostExecute. LiveHelpCheckTask decides at start whether the live help text and button show,
 * ChatStatusTask asks for a help chat when that button is pressed, and SendSupportEmailTask sends
 * the form. Each task gets the application context rather than the activity and touches views only
 * in its callback. The screen closes only after a successful send.
 */
package com.selmetec.dls.features.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.elearning.tasks.ChatStatusTask;
import app.elearning.tasks.LiveHelpCheckTask;
import app.elearning.tasks.SendSupportEmailTask;

import com.selmetec.dls.features.chat.ChatRoomActivity;
import com.selmetec.internetacademy.R;

import model.ChatSession;
import model.EmailRequest;

import ui.BaseActivity;

import util.EditTextUtils;

/**
 * Support (extra "chat_option"): an e-mail to support (subject, message, the student's address); with the chat
 * option, live help: when an operator is online a help chat is requested and, once accepted, opens.
 */
public class SendEmailActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);
        findViewById(R.id.supportSendButton).setOnClickListener(v -> send());
        findViewById(R.id.liveHelpButton).setOnClickListener(v -> requestHelp());
        // Without the extra, both live help views are hidden and no status is fetched, so the
        // button can never be pressed.
        if (getIntent().getBooleanExtra("chat_option", false)) {
            new LiveHelpCheckTask() {
                @Override
                public Context getContext() {
                    return getApplicationContext();
                }

                @Override
                public void onPostExecute(Object online) {
                    ((TextView) findViewById(R.id.liveHelpTextView)).setText((Boolean) online ? R.string.live_help_online : R.string.live_help_offline);
                    // Only a true result keeps the button visible, so help can be requested only
                    // while the check reports someone online.
                    findViewById(R.id.liveHelpButton).setVisibility((Boolean) online ? View.VISIBLE : View.GONE);
                }
            }.execute();
        } else {
            findViewById(R.id.liveHelpTextView).setVisibility(View.GONE);
            findViewById(R.id.liveHelpButton).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the waiting text first, then replaces it from ChatStatusTask's result: a session id of
     * 0 means no chat was opened and the offline text returns; any other id opens the chat room.
     */
    private void requestHelp() {
        ((TextView) findViewById(R.id.liveHelpTextView)).setText(R.string.live_help_waiting);
        new ChatStatusTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object sessionId) {
                if ((Integer) sessionId == 0) {
                    ((TextView) findViewById(R.id.liveHelpTextView)).setText(R.string.live_help_offline);
                    return;
                }
                // The session is passed whole as the "session" extra, with the live help label as
                // its name.
                ChatSession session = new ChatSession();
                session.id = (Integer) sessionId;
                session.name = getString(R.string.live_help);
                startActivity(new Intent(SendEmailActivity.this, ChatRoomActivity.class).putExtra("session", session));
            }
        }.execute();
    }

    /**
     * Reads the three fields as they stand; none is checked before sending.
     */
    private void send() {
        EmailRequest request = new EmailRequest();
        request.subject = EditTextUtils.getText(findViewById(R.id.supportSubjectEditText));
        request.message = EditTextUtils.getText(findViewById(R.id.supportMessageEditText));
        request.email = EditTextUtils.getText(findViewById(R.id.supportEmailEditText));
        new SendSupportEmailTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object sent) {
                Toast.makeText(SendEmailActivity.this, (Boolean) sent ? R.string.support_sent : R.string.support_not_sent, Toast.LENGTH_LONG).show();
                // On failure the screen stays open with the entered text, so the user can try
                // again.
                if ((Boolean) sent) {
                    finish();
                }
            }
        }.execute(new EmailRequest[] {request});
    }
}
