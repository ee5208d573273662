/*
 * Holds a single Course in the public, reassignable api field.
 */
package course.extension;

import model.Course;

public final class ExtendCourseApiHolderFive {

    public Course api;

    public ExtendCourseApiHolderFive(Course course) {
        this.api = course;
    }
}
