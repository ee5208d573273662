/*
 * Wraps a single course, held in the public, reassignable field api.
 */
package course.extension;

import model.Course;

public final class PauseCourseApiHolderFive {

    public Course api;

    public PauseCourseApiHolderFive(Course course) {
        this.api = course;
    }
}
