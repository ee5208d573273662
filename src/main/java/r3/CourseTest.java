package r3;

import java.io.Serializable;

/** A test of a module. */
public class CourseTest implements Serializable {
    public int id, testType, historyId, ikstId, opened, finished, earnedPoints;
    public String name, link;
    public boolean selected;
}
