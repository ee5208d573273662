/*
 * Observes the fragment view model's extension result: it resets the value after each delivery,
 * shows an error as a toast, and for a free extension removes the course from this tab's list and
 * hands it on through a sticky EventBus post.
 */
package app.assignment;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.course.CourseFragment;

import com.selmetec.internetacademy.R;

import course.extension.ExtendPaymentResponse;
import course.extension.PauseCourseApiHolderThree;

import model.Course;

import resource.Resource;

/**
 * Shows an extension's result on the other-courses tab: a paid extension is ordered for payment; a free
 * one moves the course to the active tab.
 */
public class ResultObserver implements Observer<Resource<ExtendPaymentResponse>> {
    public final CourseFragment fragment;
    public final int kind;

    public ResultObserver(CourseFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Resource<ExtendPaymentResponse> resource) {
        // Only a non-null value is reset, so the null written here passes every branch below and
        // does nothing.
        if (resource != null) {
            // Shown once: a later view of the tab does not show it again.
            fragment.getExtendCourseViewModel().mutableExtendResult.setValue(null);
        }
        if (resource instanceof Resource.Error) {
            Toast.makeText(fragment.requireContext(), ((Resource.Error<?>) resource).getMessage(fragment.requireContext()),
                    Toast.LENGTH_LONG).show();
        } else if (resource instanceof Resource.Success) {
            // With paymentAllowed equal to 1, only the ordered toast shows and the course stays in
            // this list.
            if (((Resource.Success<ExtendPaymentResponse>) resource).data.getPaymentAllowed() == 1) {
                Toast.makeText(fragment.requireContext(), R.string.course_extend_payment_ordered, Toast.LENGTH_LONG).show();
                return;
            }
            Course course = fragment.getCourse();
            // indexOf depends on Course equality; when the course is not found, nothing is
            // removed, yet its state is still set and the event still posted.
            int index = fragment.courses.indexOf(course);
            if (index > -1) {
                fragment.courses.remove(index);
                fragment.adapter.notifyItemRemoved(index);
            }
            // Set before posting, so whoever receives the sticky event sees the updated state.
            course.state = 0;
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new PauseCourseApiHolderThree(course));
            Toast.makeText(fragment.requireContext(), R.string.course_extend_success, Toast.LENGTH_LONG).show();
        }
    }
}
