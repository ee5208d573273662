package repository;

import t3.ApiClient;

/** Reaches the server for the course and account screens. */
public class CourseRepository {
    public final ApiClient apiClient;

    public CourseRepository(ApiClient apiClient) {
        this.apiClient = apiClient;
    }
}
