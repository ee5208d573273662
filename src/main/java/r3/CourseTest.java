package r3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A test of a module: its details (points are the maximum, earnedPoints the student's) and, once started, its questions. */
public class CourseTest implements Serializable {
    public int id, testId, testType, historyId, ikstId, opened, finished, points, earnedPoints, historyTempId,
            questionCount, percentEarned, openCount, maxOpenCount, historyModuleId;
    public String name, link, expectedDuration;
    public boolean selected, loaded, workAllowed, notForTablets;
    public List<Question> questions = new ArrayList<>();
}
