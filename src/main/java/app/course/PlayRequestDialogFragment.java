package app.course;

import course.extension.PauseCourseApiHolder;

import model.Course;

/** An activation request from a paused course row: the paused tab asks for the date (PausedCoursesFragment.onActivateClick). */
public final class PlayRequestDialogFragment {
    public static void show(Course course) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new PauseCourseApiHolder(course));
    }
}
