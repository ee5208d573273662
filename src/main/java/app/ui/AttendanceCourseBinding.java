/*
 * Keeps the view references of one course row in the attendance list, so an adapter can set texts
 * without looking views up again.
 */
package app.ui;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/** The views of item_attendance_course. */
public final class AttendanceCourseBinding {
    public final ConstraintLayout root;
    public final TextView attendancePlanTextView;
    public final TextView classesTextView;
    public final TextView courseNameTextView;
    public final TextView liveClassAttendanceTextView;
    public final TextView physicalAttendanceTextView;
    public final TextView totalAttendanceTextView;

    /**
     * Arguments follow the layout's view ids in alphabetical order, so labels and values
     * alternate. Only the root and the six value views are kept; the labels and guideline10 are
     * accepted and dropped. Every text argument is a TextView, so swapping two still compiles and
     * fills the wrong field.
     */
    public AttendanceCourseBinding(ConstraintLayout root, TextView attendancePlanLabel, TextView attendancePlanTextView, TextView classesLabel,
                                   TextView classesTextView, TextView courseNameTextView, Guideline guideline10, TextView liveClassAttendanceLabel,
                                   TextView liveClassAttendanceTextView, TextView physicalAttendanceLabel, TextView physicalAttendanceTextView,
                                   TextView totalAttendanceLabel, TextView totalAttendanceTextView) {
        this.root = root;
        this.attendancePlanTextView = attendancePlanTextView;
        this.classesTextView = classesTextView;
        this.courseNameTextView = courseNameTextView;
        this.liveClassAttendanceTextView = liveClassAttendanceTextView;
        this.physicalAttendanceTextView = physicalAttendanceTextView;
        this.totalAttendanceTextView = totalAttendanceTextView;
    }
}
