/*
 * Fetches the course-extension prices with a blocking call and posts the outcome to the view
 * model's live data, as a Success that holds the data or as an Error that holds the failure.
 */
package tasks;

import api.ApiEnvelope;

import course.extension.ExtendCourseViewModel;
import course.extension.ExtendPaymentData;

import repository.CourseRepository;

import resource.Resource;

/** Loads the extension offer (whether the student may extend, and the periods with their prices). */
public final class ExtendCourseTask implements Runnable {
    public final ExtendCourseViewModel viewModel;
    public final int kind;

    public ExtendCourseTask(ExtendCourseViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        CourseRepository repository = viewModel.repository;
        try {
            // execute() blocks until the reply arrives, so run() must be called off the main
            // thread; the service method name and the session token travel with the request.
            ApiEnvelope<ExtendPaymentData> envelope = repository.apiClient.getApi()
                    .extendPrices("ProduzenjeKursevaServis.ceneProduzenja", "", repository.apiClient.getToken(), 1)
                    .execute().body();
            // postValue is used because this runs on a worker thread; if body() is null, reading
            // envelope.data throws and the catch below posts an Error instead.
            viewModel.mutablePricesResult.postValue(new Resource.Success<>(envelope.data));
        } catch (Throwable t) {
            // Catching Throwable turns any failure, from network or from parsing, into an Error
            // result rather than ending the worker thread.
            viewModel.mutablePricesResult.postValue(new Resource.Error<>(t));
        }
    }
}
