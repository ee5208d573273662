/*
 * One listener class serves two buttons, chosen by kind; any kind other than 7 dismisses the
 * dialog held in target.
 */
package listeners;

import android.app.DatePickerDialog;
import android.view.View;

import app.course.ExtendCourseDialog;
import app.dradetra.ui.Duty;

import com.selmetec.dls.features.user_services.learning_diary.DradeTraActivity;

import java.util.Calendar;
import java.util.TimeZone;

/** A button: kind 7 plans an open duty of the learning diary on a picked date; kind 13 closes the paid-extension dialog. */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 7) {
            Duty duty = (Duty) target;
            // The planned date is in seconds and the calendar is in UTC, so the picker opens on
            // the planned day as counted in UTC.
            Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            day.setTimeInMillis(duty.getPlannedDate() * 1000);
            new DatePickerDialog(view.getContext(), (picker, year, month, dayOfMonth) -> {
                // clear drops the time of day, so the new plan falls at midnight UTC and is sent
                // back in seconds, the unit that getPlannedDate uses.
                day.clear();
                day.set(year, month, dayOfMonth);
                ((DradeTraActivity) view.getContext()).planDuty(duty, day.getTimeInMillis() / 1000);
            }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
            return;
        }
        ((ExtendCourseDialog) target).dismiss();
    }
}
