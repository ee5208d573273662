package a4;

import android.view.View;

import a3.StringBuilderUtil;

import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.ui.AppSettingsActivity;

/** A tap on the home screen's profile header opens the student's settings. */
public class PlayClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public PlayClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        StringBuilderUtil.open((MainActivity) target, AppSettingsActivity.class);
    }
}
