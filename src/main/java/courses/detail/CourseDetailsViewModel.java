/*
 * Holds four result streams (courses, posts, archived live classes and stream data), each a
 * MutableLiveData paired with a read-only LiveData view of the same object that observers watch.
 * Three of them are filled with postValue by the tasks in this package. The repository and
 * executor are kept as public fields, so a task given this view model can reach the repository's
 * API client. The nested Factory builds instances with both supplied.
 */
package courses.detail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;
import java.util.concurrent.Executor;

import model.ArchivedLiveClass;
import model.Course2;
import model.LiveClassData;
import model.Post;

import resource.Resource;

public final class CourseDetailsViewModel extends ViewModel {

    public final CourseDetailsRepository repository;
    public final Executor executor;
    public final MutableLiveData<Resource<List<Course2>>> coursesData;
    public final MutableLiveData<Resource<List<ArchivedLiveClass>>> liveClassesData;
    public final MutableLiveData<Resource<List<Post>>> postsData;
    public final MutableLiveData<Resource<LiveClassData>> streamData;
    public final LiveData<Resource<List<Course2>>> courses;
    public final LiveData<Resource<List<Post>>> posts;
    public final LiveData<Resource<List<ArchivedLiveClass>>> liveClasses;
    public final LiveData<Resource<LiveClassData>> stream;

    public CourseDetailsViewModel(CourseDetailsRepository courseDetailsRepository, Executor executor) {
        this.repository = courseDetailsRepository;
        this.executor = executor;
        this.coursesData = new MutableLiveData<>();
        // The public LiveData is the same instance as the mutable field, typed narrower so
        // observers cannot set values through it.
        this.courses = this.coursesData;
        this.postsData = new MutableLiveData<>();
        this.posts = this.postsData;
        this.liveClassesData = new MutableLiveData<>();
        this.liveClasses = this.liveClassesData;
        this.streamData = new MutableLiveData<>();
        this.stream = this.streamData;
    }

    public static final class Factory implements ViewModelProvider.Factory {
        public final CourseDetailsRepository repository;
        public final Executor executor;

        public Factory(CourseDetailsRepository courseDetailsRepository, Executor executor) {
            this.repository = courseDetailsRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom accepts CourseDetailsViewModel.class and any supertype such as
            // ViewModel.class; a request for any other ViewModel subclass throws.
            if (!modelClass.isAssignableFrom(CourseDetailsViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            // The unchecked cast holds because the check above ensures T is CourseDetailsViewModel
            // or a supertype of it.
            return (T) new CourseDetailsViewModel(this.repository, this.executor);
        }
    }
}
