package app.main;

import android.os.AsyncTask;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.main.MainActivity;

/** Keeps the push token the home screen was handed (as the login's StateUpdateTask does). */
public class MainActivityTask extends AsyncTask<String, Void, Void> {
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... tokens) {
        ((DlsApp) activity.getApplication()).prefs.putString("push.token", tokens[0]);
        return null;
    }
}
