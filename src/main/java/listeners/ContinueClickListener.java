/*
 * Hands an ExtendCourseTask to the view model's executor with the course id, the chosen number of
 * days and the title, then closes the dialog without waiting.
 */
package listeners;

import android.view.View;

import app.course.ExtendCourseDialog;

import course.extension.ExtendCourseTask;

/** The paid extension's confirm button (kind 9): orders the chosen period for the dialog's course. */
public final class ContinueClickListener implements View.OnClickListener {
    public final ExtendCourseDialog dialog;
    public final int kind;

    public ContinueClickListener(ExtendCourseDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.extendCourseViewModel.executor.execute(new ExtendCourseTask(dialog.extendCourseViewModel,
                dialog.getCourse().id, dialog.extendPeriod.getDays(), dialog.getCourse().title));
        // The task holds the view model, not the dialog, so closing the dialog at once does not
        // stop the order.
        dialog.dismiss();
    }
}
