package repository;

import t3.ApiClient;

/** Reaches the server for the course and account screens. */
public class CourseRepository {
    /** The one instance the extension screens share (set by its first user). */
    public static CourseRepository instance;
    public final ApiClient apiClient;

    public CourseRepository(ApiClient apiClient) {
        this.apiClient = apiClient;
    }
}
