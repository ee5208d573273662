/*
 * Paused-courses page: sticky events add newly paused courses to the top of its list, and an
 * activation request opens a date picker dialog whose confirmation goes to PauseDateListener.
 * ActivateCourseObserver later reaches back into this fragment's progress bar, list and adapter to
 * remove the course once activation succeeds.
 */
package app.course;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.internetacademy.R;

import course.extension.PauseCourseViewModel;
import course.extension.PauseCourseApiHolder;
import course.extension.PauseCourseApiHolderFive;
import model.Course;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public final class PausedCoursesFragment extends CourseListFragment {



    public static final int DEFAULT_OPTION = 0;

    public PauseCourseViewModel activePauseCourseViewModel;

    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public final void addPausedCourse(PauseCourseApiHolderFive pauseCourseApiHolderFive) {
        h6.d_2.g(pauseCourseApiHolderFive, "event");
        List<Course> list = courses;
        h6.d_2.e(list);
        list.add(0, pauseCourseApiHolderFive.api);
        RecyclerView.Adapter recyclerAdapter = adapter;
        h6.d_2.e(recyclerAdapter);
        recyclerAdapter.notifyItemInserted(0);
        // Removing the sticky event stops the same course from being added again when the view is
        // recreated and registers anew.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(pauseCourseApiHolderFive);
    }

    @org.greenrobot.eventbus.Subscribe
    public final void onActivateClick(PauseCourseApiHolder event) {
        h6.d_2.g(event, "event");
        Course course = event.api;
        Calendar calendar = GregorianCalendar.getInstance();

        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.date_picker_course_activation, null);
        DatePicker datePicker = (DatePicker) inflate.findViewById(R.id.activation_date_picker);
        // The earliest selectable date is the current moment.
        datePicker.setMinDate(calendar.getTimeInMillis());

        // The calendar is rolled after the minimum date is taken. This same rolled calendar object
        // goes to PauseDateListener, so the listener sees the maximum, not today.
        calendar.roll(1, 1);
        datePicker.setMaxDate(calendar.getTimeInMillis());

        new androidx.appcompat.app.AlertDialog.Builder(requireContext()).setTitle(course.title).setView(inflate).setPositiveButton(R.string.course_options_activate, new PauseDateListener(calendar, datePicker, course, this)).setNegativeButton(R.string.cancel, null).show();
    }
}
