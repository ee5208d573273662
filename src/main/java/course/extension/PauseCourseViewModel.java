/*
 * Holds the course pause repository and executor together with two result streams, one typed
 * PauseCourseResponse for pausing and one typed ExtendResponse for activation. Each stream is
 * reachable through a mutable-named field and a plain-named field that share one LiveData
 * instance. The nested factory builds the view model from the repository and executor it was
 * given.
 */
package course.extension;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import h6.d_2;

import java.util.concurrent.Executor;

import pause.CoursePauseRepository;

import resource.Resource;

public final class PauseCourseViewModel extends ViewModel {

    public final Executor executor;

    public final CoursePauseRepository repository;

    public final MutableLiveData<Resource<ExtendResponse>> mutableActivateResult;

    public final MutableLiveData<Resource<PauseCourseResponse>> mutablePauseResult;

    public final MutableLiveData<Resource<ExtendResponse>> activateResult;

    public final MutableLiveData<Resource<PauseCourseResponse>> pauseResult;

    public PauseCourseViewModel(CoursePauseRepository activatePauseCourseRepository, Executor executor) {
        d_2.g((Object) activatePauseCourseRepository, (String) "activatePauseCourseRepository");
        d_2.g((Object) executor, (String) "executor");
        this.repository = activatePauseCourseRepository;
        this.executor = executor;
        // pauseResult aliases mutablePauseResult, so values posted through either appear to
        // observers of both.
        MutableLiveData<Resource<PauseCourseResponse>> mediatorLiveData = new MutableLiveData<Resource<PauseCourseResponse>>();
        this.mutablePauseResult = mediatorLiveData;
        this.pauseResult = mediatorLiveData;
        // The activation stream reuses the ExtendResponse type rather than PauseCourseResponse,
        // and is aliased the same way.
        MutableLiveData<Resource<ExtendResponse>> mutableLiveData = new MutableLiveData<Resource<ExtendResponse>>();
        this.mutableActivateResult = mutableLiveData;
        this.activateResult = mutableLiveData;
    }

    public static final class PauseCourseViewModelFactory implements ViewModelProvider.Factory {

        public final Executor executor;

        public final CoursePauseRepository repository;

        public PauseCourseViewModelFactory(CoursePauseRepository coursePauseRepository, Executor executor) {
            this.repository = coursePauseRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            d_2.g(modelClass, (String) "modelClass");
            // Accepts PauseCourseViewModel.class or any superclass such as ViewModel.class; any
            // other requested class throws IllegalArgumentException.
            if (!modelClass.isAssignableFrom(PauseCourseViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return (T) new PauseCourseViewModel(this.repository, this.executor);
        }
    }
}
