package listeners;

import android.view.View;

import app.course.ExtendCourseDialog;

/** A button of a dialog; kind 13 closes the paid-extension dialog. */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((ExtendCourseDialog) target).dismiss();
    }
}
