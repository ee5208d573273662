/*
 * Active-courses page: it adds courses that arrive as sticky EventBus events to the top of its
 * list, and asks the user to confirm a pause before handing the choice to PauseClickListener. Both
 * adding handlers insert at index 0 and then remove the sticky event, so a later registration in
 * onCreateView does not add the same course again.
 */
package app.course;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.internetacademy.R;

import app.learning.ui.PauseClickListener;
import course.extension.PauseCourseViewModel;
import course.extension.ExtendCourseApiHolder;
import course.extension.PauseCourseApiHolderFour;
import course.extension.PauseCourseApiHolderThree;
import model.Course;

import java.util.List;

public final class ActiveCoursesFragment extends CourseListFragment {


    public static final int DEFAULT_OPTION = 0;


    public PauseCourseViewModel courseViewModel;


    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public final void addActiveCourse(ExtendCourseApiHolder extendCourseApiHolder) {
        h6.d_2.g(extendCourseApiHolder, "event");
        List<Course> list = courses;
        h6.d_2.e(list);
        list.add(0, extendCourseApiHolder.api);
        RecyclerView.Adapter recyclerAdapter = adapter;
        h6.d_2.e(recyclerAdapter);
        // Refreshes the whole list, whereas addExtendedCourse notifies only the row inserted at
        // position 0.
        recyclerAdapter.notifyDataSetChanged();
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(extendCourseApiHolder);
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public final void addExtendedCourse(PauseCourseApiHolderThree extendCourseApiHolder) {
        h6.d_2.g(extendCourseApiHolder, "event");
        List<Course> list = courses;
        h6.d_2.e(list);
        list.add(0, extendCourseApiHolder.api);
        RecyclerView.Adapter recyclerAdapter = adapter;
        h6.d_2.e(recyclerAdapter);
        recyclerAdapter.notifyItemInserted(0);
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(extendCourseApiHolder);
    }

    /**
     * This handler is not sticky, so a pause request reaches this fragment only while it is
     * registered, between onCreateView and onDestroyView. The dialog's cancel button has no
     * listener and just closes the dialog.
     */
    @org.greenrobot.eventbus.Subscribe
    public final void onPauseClick(PauseCourseApiHolderFour pauseCourseApiHolder) {
        h6.d_2.g(pauseCourseApiHolder, "event");
        Course course = pauseCourseApiHolder.api;
        new androidx.appcompat.app.AlertDialog.Builder(requireContext()).setTitle(course.title)
                .setMessage(R.string.course_options_pause_message)
                .setPositiveButton(R.string.course_options_pause, new PauseClickListener(course, this, 2))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
