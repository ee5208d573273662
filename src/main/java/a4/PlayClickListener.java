package a4;

import android.view.View;

import a3.StringBuilderUtil;

import app.dradetra.ui.DutyNote;

import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.user_services.learning_diary.DradeTraActivity;
import com.selmetec.dls.ui.AppSettingsActivity;

/** Kind 5: a tap on the home screen's profile header opens the student's settings; kind 8 edits a note of the learning diary. */
public class PlayClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public PlayClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 8) {
            ((DradeTraActivity) view.getContext()).editNote((DutyNote) target);
            return;
        }
        StringBuilderUtil.open((MainActivity) target, AppSettingsActivity.class);
    }
}
