/*
 * Handles the free extension's confirm button by queueing an ExtendCourseTask on the view model's
 * executor, so no server call runs on this thread.
 */
package app.assignment;

import android.content.DialogInterface;

import app.course.ExtendCourseDialog;

import course.extension.ExtendCourseTask;

/** The free extension's confirmation: extends the dialog's course at no charge (duration 0). */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final ExtendCourseDialog dialog;
    public final int kind;

    public DialogClickListener(ExtendCourseDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The course id and title are read from getCourse() at click time, not when the listener
        // was built.
        dialog.extendCourseViewModel.executor.execute(new ExtendCourseTask(dialog.extendCourseViewModel,
                dialog.getCourse().id, 0, dialog.getCourse().title));
    }
}
