/*
 * Holds the repository and executor used for course extension work plus the LiveData it reports
 * through. Each result stream is exposed under two field names that point to one object, so a post
 * to mutableExtendResult, as ExtendCourseTask does, reaches observers of extendResult. The nested
 * factory builds the view model from its own repository and executor.
 */
package course.extension;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import repository.CourseRepository;

import h6.d_2;

import java.util.concurrent.Executor;

import resource.Resource;

public final class ExtendCourseViewModel extends ViewModel {

    /**
     * Starts null; the constructor leaves it unset.
     */
    public ExtendPaymentData.Price selectedPrice;

    public final Executor executor;

    public final CourseRepository repository;

    public final MutableLiveData<Resource<ExtendPaymentResponse>> mutableExtendResult;

    public final MutableLiveData<Resource<ExtendPaymentData>> mutablePricesResult;

    public final MutableLiveData<Resource<ExtendPaymentResponse>> extendResult;

    public final MutableLiveData<Resource<ExtendPaymentResponse>> mutablePriceResult;

    public final MutableLiveData<Resource<ExtendPaymentData>> pricesResult;

    public ExtendCourseViewModel(CourseRepository courseRepository, Executor executor) {
        d_2.g((Object) courseRepository, (String) "extendCourseRepository");
        d_2.g((Object) executor, (String) "executor");
        this.repository = courseRepository;
        this.executor = executor;
        // mutableExtendResult and extendResult are assigned the same instance, so they never
        // diverge.
        MutableLiveData<Resource<ExtendPaymentResponse>> mediatorLiveData = new MutableLiveData<Resource<ExtendPaymentResponse>>();
        this.mutableExtendResult = mediatorLiveData;
        this.extendResult = mediatorLiveData;
        // mutablePriceResult gets its own instance and is not aliased by any other field.
        this.mutablePriceResult = new MutableLiveData<Resource<ExtendPaymentResponse>>();
        MutableLiveData<Resource<ExtendPaymentData>> mutableLiveData = new MutableLiveData<Resource<ExtendPaymentData>>();
        this.mutablePricesResult = mutableLiveData;
        this.pricesResult = mutableLiveData;
    }

    public static final class ExtendCourseViewModelFactory implements ViewModelProvider.Factory {

        public final Executor executor;

        public final CourseRepository repository;

        public ExtendCourseViewModelFactory(CourseRepository courseRepository, Executor executor) {
            this.repository = courseRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            d_2.g(modelClass, (String) "modelClass");
            // The check accepts a requested class that ExtendCourseViewModel can be assigned to,
            // so both ExtendCourseViewModel.class and ViewModel.class succeed; any other class
            // throws.
            if (!modelClass.isAssignableFrom(ExtendCourseViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return (T) new ExtendCourseViewModel(this.repository, this.executor);
        }
    }
}
