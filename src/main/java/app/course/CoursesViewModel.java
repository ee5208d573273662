/*
 * Holds the course list state for a screen as LiveData of Resource results, with a factory that
 * builds it from a CourseRepository and an Executor.
 */
package app.course;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import resource.Resource;
import model.Course;
import repository.CourseRepository;

import java.util.List;
import java.util.concurrent.Executor;

public final class CoursesViewModel extends ViewModel {
    public static final class CoursesViewModelFactory implements ViewModelProvider.Factory {

        public CoursesViewModelFactory(CourseRepository courseRepository, Executor executor) {
            this.coursesRepository = courseRepository;
            this.executor = executor;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> cls) {
            h6.d_2.g(cls, "modelClass");
            // isAssignableFrom also accepts supertypes of CoursesViewModel, such as ViewModel
            // itself. Any other class requested from this factory throws IllegalArgumentException.
            if (cls.isAssignableFrom(CoursesViewModel.class)) {
                CourseRepository courseRepository = coursesRepository;
                Executor executor = this.executor;
                return (T) new CoursesViewModel(courseRepository, executor);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }

        public final CourseRepository coursesRepository;
        public final Executor executor;
    }

    public CoursesViewModel(CourseRepository courseRepository, Executor executor) {
        h6.d_2.g(courseRepository, "coursesRepository");
        h6.d_2.g(executor, "executor");
        this.coursesRepository = courseRepository;
        this.executor = executor;
        this.mutableCourses = new MutableLiveData<>();
        // courses and mutableCourses are the same object, so a value set through either is seen by
        // observers of both.
        this.courses = mutableCourses;
    }

    public final CourseRepository coursesRepository;
    public final Executor executor;
    public final MutableLiveData<Resource<List<Course>>> mutableCourses;
    public final MutableLiveData<Resource<List<Course>>> courses;
}
