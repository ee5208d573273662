/*
 * Plays two roles for one pause. As the dialog button it sends the pause call for the course's
 * history id; as the Retrofit callback it updates the active tab when an HTTP response arrives.
 * The course reaches the paused tab through a sticky EventBus event, so that tab gets it even if
 * it subscribes later.
 */
package app.learning.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import api.ApiEnvelope;

import app.course.ActiveCoursesFragment;

import com.selmetec.internetacademy.R;

import course.extension.ExtendResponse;
import course.extension.PauseCourseApiHolderFive;

import model.Course;

import resource.Resource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import t3.ApiClient;

/** The active tab's pause confirmation (kind 2): pauses the course on the server and moves it to the paused tab. */
public final class PauseClickListener implements DialogInterface.OnClickListener, Callback<ApiEnvelope<ExtendResponse>> {
    public final Course course;
    public final ActiveCoursesFragment fragment;
    public final int kind;

    public PauseClickListener(Course course, ActiveCoursesFragment fragment, int kind) {
        this.course = course;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApiClient apiClient = ApiClient.from(fragment.requireContext());
        // The course's historyId, not its id, is the one parameter.
        apiClient.getApi().pauseCourse("PauziranjeKursevaServis.pauzirajKurs", "", apiClient.getToken(), 1, course.historyId)
                .enqueue(this);
    }

    @Override
    public void onResponse(Call<ApiEnvelope<ExtendResponse>> call, Response<ApiEnvelope<ExtendResponse>> response) {
        // If the course is no longer in the list, nothing is removed, but isPaused is still set
        // and the event still posted.
        int index = fragment.courses.indexOf(course);
        if (index > -1) {
            fragment.courses.remove(index);
            fragment.adapter.notifyItemRemoved(index);
        }
        // Set before posting, so the receiving tab sees the course as paused.
        course.isPaused = true;
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new PauseCourseApiHolderFive(course));
        Toast.makeText(fragment.getContext(), R.string.course_pause_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Call<ApiEnvelope<ExtendResponse>> call, Throwable t) {
        // requireContext throws if the fragment is no longer attached when the failure arrives.
        Toast.makeText(fragment.getContext(), new Resource.Error<>(t).getMessage(fragment.requireContext()),
                Toast.LENGTH_LONG).show();
    }
}
