package x3;

/** The attendance of one course: its classes, attended in person and live, in all, and as planned. */
public class CourseAttendance {
    public String courseName;
    public String classes;
    public String physicalAttendance;
    public String liveClassAttendance;
    public String totalAttendance;
    public String attendancePlan;

    public String getCourseName() {
        return courseName;
    }

    public String getClasses() {
        return classes;
    }

    public String getPhysicalAttendance() {
        return physicalAttendance;
    }

    public String getLiveClassAttendance() {
        return liveClassAttendance;
    }

    public String getTotalAttendance() {
        return totalAttendance;
    }

    public String getAttendancePlan() {
        return attendancePlan;
    }
}
