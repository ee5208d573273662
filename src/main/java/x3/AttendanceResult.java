package x3;

import java.util.List;

/** The student's attendance: a row for each course and the totals. */
public class AttendanceResult {
    public List<CourseAttendance> courses;
    public AttendanceSummary total;
}
