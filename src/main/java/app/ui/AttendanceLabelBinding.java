/*
 * Keeps the root and the text view of a heading row in the attendance list.
 */
package app.ui;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The views of item_attendance_label. */
public final class AttendanceLabelBinding {
    public final ConstraintLayout root;
    public final TextView labelTextView;

    /**
     * kind is accepted and not stored.
     */
    public AttendanceLabelBinding(ConstraintLayout root, TextView labelTextView, int kind) {
        this.root = root;
        this.labelTextView = labelTextView;
    }
}
