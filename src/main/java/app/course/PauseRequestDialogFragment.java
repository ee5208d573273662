package app.course;

import course.extension.PauseCourseApiHolderFour;

import model.Course;

/** A pause request from a course row: the active tab asks for confirmation (ActiveCoursesFragment.onPauseClick). */
public final class PauseRequestDialogFragment {
    public static void show(Course course) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new PauseCourseApiHolderFour(course));
    }
}
