/*
 * Wraps one Course in api, a public field open to reassignment.
 */
package course.extension;

import model.Course;

public final class ExtendCourseApiHolderTwo {

    public Course api;

    public ExtendCourseApiHolderTwo(Course course) {
        this.api = course;
    }
}
