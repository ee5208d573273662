package listeners;

import android.view.View;

import app.dradetra.ui.Duty;

import com.selmetec.dls.features.user_services.learning_diary.DradeTraActivity;

/** Kind 11: the recommended date of an open duty of the learning diary becomes its planned date. */
public final class DateClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DateClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Duty duty = (Duty) target;
        ((DradeTraActivity) view.getContext()).planDuty(duty, duty.getRecommendedDate());
    }
}
