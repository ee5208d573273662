package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A course the student is enrolled in, or a test listed among the courses; times are in seconds. */
public class Course implements Serializable {
    public int id, courseInfoId, historyId, type, kind, openingCount, openingTotal, accomplished, accomplishedTotal,
            accomplishedPercent, credit, daysLeft, state, mark, optionsCount;
    public long startTime, endTime;
    public String title, description, imageUrl, statusText, testDate;
    public boolean detailedTests, hideUnits, activated, isTest, isCourseTest, isExternal, hasDates, isPaused, canPause,
            hasCertificate;
    public List<Course2> modules = new ArrayList<>();

    /** The course has been activated: it is no longer paused. */
    public void update() {
        isPaused = false;
    }
}
