package app.test.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.concurrent.Executor;

import resource.Resource;

import r3.CourseTest;

import h6.Intrinsics;

/**
 * Model pogleda za detalje testa
 */
public final class TestDetailsViewModel extends ViewModel {

    /**
     * Repozitorijum testa
     */
    public final TestQuestionParser repository;

    /**
     * Izvršilac pozadinskih zadataka
     */
    public final Executor executor;

    /**
     * Podaci o pokretanju testa
     */
    public final MutableLiveData<Resource<CourseTest>> mutableResult = new MutableLiveData<>();

    /**
     * Podaci o pokretanju testa za posmatranje
     */
    public final LiveData<Resource<CourseTest>> result = mutableResult;

    /**
     * Podaci o detaljima testa
     */
    public final MutableLiveData<Resource<CourseTest>> mutableStatus = new MutableLiveData<>();

    /**
     * Podaci o detaljima testa za posmatranje
     */
    public final LiveData<Resource<CourseTest>> status = mutableStatus;

    /**
     * result carries the outcome of starting a test and status the test details. The runnables
     * post to the mutable fields, while screens observe the read-only views, which are the same
     * objects.
     */
    public TestDetailsViewModel(TestQuestionParser testDetailsRepository, Executor executor) {
        Intrinsics.g(testDetailsRepository, "testDetailsRepository");
        Intrinsics.g(executor, "executor");
        repository = testDetailsRepository;
        this.executor = executor;
    }

    /**
     * Fabrika koja pravi TestDetailsViewModel.
     */
    public static final class TestDetailsViewModelFactory implements ViewModelProvider.Factory {

        /**
         * Repozitorijum testa
         */
        public final TestQuestionParser repository;

        /**
         * Izvršilac pozadinskih zadataka
         */
        public final Executor executor;

        public TestDetailsViewModelFactory(TestQuestionParser repository, Executor executor) {
            this.repository = repository;
            this.executor = executor;
        }

        /**
         * Pravi novu instancu datog modela pogleda.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.g(modelClass, "modelClass");
            // isAssignableFrom also accepts supertypes, so asking for ViewModel.class yields a
            // TestDetailsViewModel too. Any other class throws IllegalArgumentException.
            if (!modelClass.isAssignableFrom(TestDetailsViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            // The unchecked cast holds because of the check above.
            return (T)new TestDetailsViewModel(repository, executor);
        }
    }
}
