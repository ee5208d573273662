package app.course;

import androidx.lifecycle.p_2;
import androidx.lifecycle.y_2;
import androidx.lifecycle.z;

import resource.Resource;
import model.Course;
import repository.CourseRepository;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Holds the course repository and executor and exposes courses. courses is the very same object as
 * mutableCourses, not a separate view.
 */
public final class CoursesViewModel extends y_2 {
    public static final class CoursesViewModelFactory implements z.b_2 {

        public CoursesViewModelFactory(CourseRepository courseRepository, Executor executor) {
            this.coursesRepository = courseRepository;
            this.executor = executor;
        }

        @Override
        public <T extends y_2> T a(Class<T> cls) {
            h6.d_2.g(cls, "modelClass");
            // Accepts CoursesViewModel or any supertype of it, because the test is
            // cls.isAssignableFrom. Any other class throws IllegalArgumentException.
            if (cls.isAssignableFrom(CoursesViewModel.class)) {
                CourseRepository courseRepository = coursesRepository;
                Executor executor = this.executor;
                // The factory's fields go on to the constructor unchanged.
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
        this.mutableCourses = new p_2<>();
        this.courses = mutableCourses;
    }

    public final CourseRepository coursesRepository;
    public final Executor executor;
    public final p_2<Resource<List<Course>>> mutableCourses;
    public final p_2<Resource<List<Course>>> courses;
}
