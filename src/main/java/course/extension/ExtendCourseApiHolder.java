/*
 * Mutable holder for one Course, kept in its public api field.
 */
package course.extension;

import model.Course;

public final class ExtendCourseApiHolder {

    public Course api;

    public ExtendCourseApiHolder(Course course) {
        this.api = course;
    }
}
