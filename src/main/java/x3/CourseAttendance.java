package x3;

/** The attendance of one course: its classes and its figures. */
public class CourseAttendance extends AttendanceFigures {
    public String courseName;
    public String classes;

    public String getCourseName() {
        return courseName;
    }

    public String getClasses() {
        return classes;
    }
}
