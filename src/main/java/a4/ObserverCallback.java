package a4;

import android.view.View;

import androidx.lifecycle.Observer;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.main.MainActivity;

/** Keeps the pause period the home screen loaded where the course list reads it. */
public class ObserverCallback implements Observer<DlsApp.Settings> {
    public final MainActivity activity;
    public final int kind;

    public ObserverCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(DlsApp.Settings settings) {
        activity.app.component().settings = settings;
        activity.progressBar.setVisibility(View.GONE);
    }
}
