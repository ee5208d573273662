/*
 * Holds a single Course in api, a public reassignable field.
 */
package course.extension;

import model.Course;

public final class PauseCourseApiHolderFour {

    public Course api;

    public PauseCourseApiHolderFour(Course course) {
        this.api = course;
    }
}
