package x3;

/** Attendance figures: attended in person, attended live, attended in all, and as planned. */
public abstract class AttendanceFigures {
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
