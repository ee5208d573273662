package x3;

/** The attendance totals over all courses. */
public class AttendanceSummary extends AttendanceFigures {
}
