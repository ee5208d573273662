/*
 * Reacts to the result of activating a paused course. It hides the PausedCoursesFragment progress
 * bar for every result. Only on success does it remove the course from that fragment's list and
 * adapter, optionally pass the course to ActiveCoursesFragment through a sticky EventBus event,
 * and show a confirmation toast.
 */
package app.course;

import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.internetacademy.R;

import course.extension.ExtendCourseApiHolder;
import resource.Resource;
import model.Course;

import java.util.List;

public final class ActivateCourseObserver implements Observer {
    public final PausedCoursesFragment fragment;
    public final Course course;
    public final boolean postEvent;


    public ActivateCourseObserver(PausedCoursesFragment pausedCoursesFragment, Course course, boolean postEvent) {
        this.fragment = pausedCoursesFragment;
        this.course = course;
        this.postEvent = postEvent;
    }


    @Override
    public final void onChanged(Object obj) {
        PausedCoursesFragment pausedCoursesFragment = fragment;
        Course course = this.course;
        boolean shouldPost = postEvent;
        Resource resource = (Resource) obj;

        int option = PausedCoursesFragment.DEFAULT_OPTION;
        h6.d_2.g(pausedCoursesFragment, "this$0");
        h6.d_2.g(course, "$course");
        ProgressBar progressBar = pausedCoursesFragment.progressBar;
        h6.d_2.e(progressBar);
        progressBar.setVisibility(8);
        if (resource instanceof Resource.Success) {
            String message = pausedCoursesFragment.getString(R.string.course_activate_success);
            h6.d_2.f(message, "getString(R.string.course_activate_success)");
            List<Course> list = pausedCoursesFragment.courses;
            h6.d_2.e(list);
            // indexOf relies on Course equality. A result of -1 means the course is no longer in
            // the list, so nothing is removed and the adapter is not notified, but the event and
            // toast still happen.
            int indexOf = list.indexOf(course);
            if (indexOf > -1) {
                List<Course> list2 = pausedCoursesFragment.courses;
                h6.d_2.e(list2);
                list2.remove(indexOf);
                RecyclerView.Adapter recyclerAdapter = pausedCoursesFragment.adapter;
                h6.d_2.e(recyclerAdapter);
                recyclerAdapter.notifyItemRemoved(indexOf);
            }
            // The course is updated and flagged activated before posting, so
            // ActiveCoursesFragment.addActiveCourse receives it in that state. Posting it sticky
            // lets it arrive even if that fragment registers later.
            if (shouldPost) {
                course.update();
                course.activated = true;
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ExtendCourseApiHolder(course));
            }
            Toast.makeText(pausedCoursesFragment.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
