/*
 * Loads the student's attendance through a Navigator's API client on an executor and publishes the
 * outcome as a Resource. Callers observe result and call load; each call posts either Success with
 * the response's data or Error with whatever was thrown. Factory lets a ViewModelProvider build
 * the model with the same Navigator and executor.
 */
package attendance;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.model.Navigator;

import h6.Intrinsics;

import java.util.concurrent.Executor;

import api.ApiEnvelope;
import resource.Resource;
import x3.AttendanceResult;

public final class AttendanceViewModel extends ViewModel {
    public final Executor executor;
    /**
     * Written only by load; result exposes this same object read-only.
     */
    public final MutableLiveData<Resource<AttendanceResult>> mutableResult;
    public final LiveData<Resource<AttendanceResult>> result;
    /**
     * Its apiClient supplies both the API and the token for each request.
     */
    public final Navigator repository;

    /**
     * Holds the constructor arguments until the provider asks for an instance.
     */
    public static final class Factory implements ViewModelProvider.Factory {
        public final Executor executor;
        public final Navigator repository;

        public Factory(Navigator navigator, Executor executor) {
            this.repository = navigator;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> cls) {
            Intrinsics.checkNotNullParameter(cls, "modelClass");
            // isAssignableFrom lets a request for AttendanceViewModel or any supertype of it be
            // served. Any other class throws.
            if (cls.isAssignableFrom(AttendanceViewModel.class)) {
                return (T) new AttendanceViewModel(this.repository, this.executor);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    public AttendanceViewModel(Navigator attendanceRepository, Executor executor) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.repository = attendanceRepository;
        this.executor = executor;
        MutableLiveData<Resource<AttendanceResult>> mutableLiveData = new MutableLiveData<>();
        this.mutableResult = mutableLiveData;
        // Both fields name one object, so observers of result see every value load posts.
        this.result = mutableLiveData;
    }

    /** Asks the server for the student's attendance on the executor; the outcome reaches result. */
    public final void load() {
        // postValue is used instead of setValue because this runs on the executor's thread, not
        // the main thread.
        executor.execute(() -> {
            try {
                // execute() blocks until the response arrives. A null body makes envelope.data
                // throw, and that failure is reported as Error like a network failure.
                ApiEnvelope<AttendanceResult> envelope = repository.apiClient.getApi()
                        .attendance("PrisustvoServis.getPrisustvo", "", repository.apiClient.getToken(), 1).execute().body();
                mutableResult.postValue(new Resource.Success<>(envelope.data));
            } catch (Throwable t) {
                mutableResult.postValue(new Resource.Error<>(t));
            }
        });
    }
}
