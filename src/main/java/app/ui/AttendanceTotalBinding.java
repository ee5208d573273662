/*
 * Keeps the views of the attendance list's totals row: the same four values as a course row,
 * without a class count or a course name.
 */
package app.ui;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/** The views of item_attendance_total. */
public final class AttendanceTotalBinding {
    public final ConstraintLayout root;
    public final TextView attendancePlanTextView;
    public final TextView liveClassAttendanceTextView;
    public final TextView physicalAttendanceTextView;
    public final TextView totalAttendanceTextView;

    /**
     * Takes every view of the layout in alphabetical id order but keeps only the root and the four
     * value views. Because all the text arguments are TextViews, a swapped argument still
     * compiles.
     */
    public AttendanceTotalBinding(ConstraintLayout root, TextView attendancePlanLabel, TextView attendancePlanTextView, Guideline guideline10,
                                  TextView liveClassAttendanceLabel, TextView liveClassAttendanceTextView, TextView physicalAttendanceLabel,
                                  TextView physicalAttendanceTextView, TextView totalAttendanceLabel, TextView totalAttendanceTextView) {
        this.root = root;
        this.attendancePlanTextView = attendancePlanTextView;
        this.liveClassAttendanceTextView = liveClassAttendanceTextView;
        this.physicalAttendanceTextView = physicalAttendanceTextView;
        this.totalAttendanceTextView = totalAttendanceTextView;
    }
}
