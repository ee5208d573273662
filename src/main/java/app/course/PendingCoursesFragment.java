/*
 * Pending-courses page that adds only a subscriber to CourseListFragment.
 */
package app.course;

public final class PendingCoursesFragment extends CourseListFragment {

    @org.greenrobot.eventbus.Subscribe
    public final void noUse(Object obj) {
        h6.d_2.g(obj, "useless");
    }
}
