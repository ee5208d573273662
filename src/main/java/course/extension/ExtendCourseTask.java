/*
 * Requests a course extension payment and posts the outcome to the owner's mutableExtendResult.
 * The extendCoursePay call carries the API client's token with courseId, duration and courseName,
 * and execute() blocks the calling thread until the reply arrives; postValue lets the result leave
 * that thread. Outcomes are Error for a thrown failure, Error for a missing body or data, and
 * Success with the ExtendPaymentResponse otherwise.
 */
package course.extension;

import repository.CourseRepository;

import h6.d_2;

import java.io.IOException;
import java.util.Objects;

import api.ApiEnvelope;

import resource.Resource;

import retrofit2.Response;

public final class ExtendCourseTask implements Runnable {
    public final ExtendCourseViewModel owner;

    public final int courseId;

    public final int duration;

    public final String courseName;

    public ExtendCourseTask(ExtendCourseViewModel courseViewModel, int courseId, int duration, String courseName) {
        this.owner = courseViewModel;
        this.courseId = courseId;
        this.duration = duration;
        this.courseName = courseName;
    }

    @Override
    public final void run() {
        ExtendCourseViewModel courseViewModel = this.owner;
        int courseId = this.courseId;
        int duration = this.duration;
        String courseName = this.courseName;

        d_2.g(courseViewModel, "this$0");
        d_2.g(courseName, "$courseName");


        Resource res;
        CourseRepository repository = courseViewModel.repository;
        // This check sits before the try, so a null repository throws out of run and nothing is
        // posted.
        Objects.requireNonNull(repository);
        Response<ApiEnvelope<ExtendPaymentResponse>> response;
        try {
            response = repository.apiClient.getApi().extendCoursePay("ProduzenjeKursevaServis.produziKurs", "", repository.apiClient.getToken(), 1, courseId, duration, courseName).execute();
        } catch (Throwable t) {
            res = (Resource) new Resource.Error(t);
            courseViewModel.mutableExtendResult.postValue(res);
            return;
        }
        // This runs outside the try: for a non-2xx response Retrofit's body() is null, and
        // a null body or data is posted as an Error.
        ApiEnvelope<ExtendPaymentResponse> envelope = response.body();
        if (envelope == null || envelope.data == null) {
            // A 404 with an empty body, for example, posts an IOException whose message is "HTTP
            // 404".
            courseViewModel.mutableExtendResult.postValue(new Resource.Error(new IOException("HTTP " + response.code())));
            return;
        }
        d_2.e(envelope);
        ExtendPaymentResponse result = (ExtendPaymentResponse) envelope.data;
        d_2.e(result);
        res = (Resource) new Resource.Success(result);
        courseViewModel.mutableExtendResult.postValue(res);
    }
}
