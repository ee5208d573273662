package course;

import java.io.Serializable;

/** One dated obligation of a course: an assignment (entry type 1), a task (2) or a test (3). */
public class CourseEntry implements Serializable {
    public final String key, name, date;
    public final long time;
    public String title, taskTitle, testTitle;
    public int assignmentId, taskId, testId, entryType;

    public CourseEntry(String key, String name, long time, String date) {
        this.key = key;
        this.name = name;
        this.time = time;
        this.date = date;
    }
}
