/*
 * A dialog button handler that clears sign-in state in three stores, then replaces the whole task
 * with the login screen.
 */
package app.assignment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.main.MainActivity;

/** Signs out: forgets the session, the remembered login and the session key, and returns to the login screen. */
public class LogoutClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public LogoutClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Drops only the in-memory user; the AppSession object itself stays shared through DlsApp.
        activity.app.getSession().user = null;
        activity.app.prefs.preferences.edit().remove("login.username").remove("login.password").apply();
        // apply() writes in the background, but the removal is queued before the login screen
        // starts.
        activity.getSharedPreferences("web_preferences", Context.MODE_PRIVATE).edit().remove("web_preferences_pk").apply();
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login screen cannot
        // return to the signed-in home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
