package app.course;

import course.extension.ExtendCourseApiHolderTwo;

import model.Course;

/** The options of a finished course: extending it (CourseFragment.onExtendClick opens ExtendCourseDialog). */
public final class CourseOptionsDialogFragment {
    public static void show(Course course) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ExtendCourseApiHolderTwo(course));
    }
}
