package model;

import course.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A unit (lesson) of a module: its description page, elements, reading figures and the student's note. */
public class CourseUnit implements Serializable {
    public int id, openCount, leaderId, readingTime, timeSpent, trackingMode;
    public String name, descriptionHtml, key, note;
    public List<Element> elements = new ArrayList<>();

    /** Whether every video of the unit has been watched. */
    public boolean isCompleted() {
        for (Element element : elements) {
            if (element.typeId == 1 && !element.watched) {
                return false;
            }
        }
        return true;
    }
}
