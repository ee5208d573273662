package x3;

/** The attendance totals over all courses. */
public class AttendanceSummary {
    public String physicalAttendance;
    public String liveClassAttendance;
    public String totalAttendance;
    public String attendancePlan;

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
