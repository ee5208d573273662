/*
 * Mutable holder keeping one Course in its public api field.
 */
package course.extension;

import model.Course;

public final class PauseCourseApiHolder {

    public Course api;

    public PauseCourseApiHolder(Course course) {
        this.api = course;
    }
}
