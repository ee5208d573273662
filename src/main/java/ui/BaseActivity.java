/*
 * Common base for the app's activities. On create it sends the user to login when the session has
 * no user, except on the login, register, downloads and offline video screens, and then sets up
 * the action bar. While resumed, it listens on a local broadcast for received messages and routes
 * each one by its notification id to the chat, live class or downloads screens. The base context
 * is wrapped on attach, and the home button acts as back.
 */
package ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.login.register.RegisterActivity;
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity;
import com.selmetec.dls.features.video.OfflineVideoActivity;
import com.selmetec.dls.ui.LiveClassSessionsActivity;
import com.selmetec.internetacademy.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import wrap.BaseContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    public DlsApp app;
    public ActionBar actionBar;
    public static BitmapDrawable defaultIcon;
    public FragmentManager fragmentManager;

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so notifications
     * are handled only while the activity is in the foreground.
     */
    public BroadcastReceiver notificationReceiver;

    /**
     * Handles notification intents
     * @param intent {@link Intent}
     */
    public void handleNotificationIntent(Intent intent) {

        // decide which activity to present from the notification id
        int notificationId = intent.getIntExtra("notificationId", 0);
        // A missing extra reads as 0, which falls to default and does nothing; for example, id 3
        // opens the live class sessions.
        switch (notificationId) {

            case 2:

                // present an activity and allow the user to check the chat sessions
                Intent messagesIntent = new Intent(this, ChatSessionsActivity.class);
                startActivity(messagesIntent);

                break;

            case 3:

                // present the live class sessions
                LiveClassSessionsActivity.start(this);

                break;

            case 50341:
                //present activity for available offline videos
                Intent getVideosIntent = new Intent(this, MyDownloadsActivity.class);
                startActivity(getVideosIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the notification receiver
        BaseActivity.this.notificationReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        handleNotificationIntent(intent);
                    }
                };

        this.fragmentManager = getSupportFragmentManager();
        this.app = (DlsApp) getApplicationContext();
        // Screens usable without a user skip the redirect, so the login and register screens do
        // not loop back to login, and offline content opens while logged out.
        if (this.app.getSession().user == null && !(this instanceof LoginActivity)
                && !(this instanceof RegisterActivity)
                && !(this instanceof MyDownloadsActivity)
                && !(this instanceof OfflineVideoActivity)) {

            // start the login screen in a fresh task
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK drops every activity in the current task, so back from
            // login cannot return to a screen that needs a user.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // finish() does not end onCreate early, so the action bar setup below still runs.
            finish();
        }
        this.actionBar = this.getSupportActionBar();
        if (this.actionBar != null) {
            // The mask limits each call to the named flag: this one clears only SHOW_TITLE, and
            // the next two set only SHOW_HOME and USE_LOGO, leaving other options as they were.
            this.actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
            this.actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO, ActionBar.DISPLAY_USE_LOGO);
            this.actionBar.setIcon(R.drawable.icon_action_bar);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Every subclass gets whatever context BaseContextWrapper.wrap returns, so its resources
        // resolve through that context.
        super.attachBaseContext(BaseContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up in the action bar behaves like the back key; the method still returns the
                // super result rather than true.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // unregister since the activity is about to be closed or no longer in the foreground
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // register to receive message events
        // listen for new messages
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter(getString(R.string.intent_action_gcm_message_received)));
    }
}
