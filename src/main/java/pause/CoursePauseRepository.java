package pause;

import t3.ApiClient;

/** Reaches the server to pause and activate courses; one shared instance. */
public class CoursePauseRepository {
    public static CoursePauseRepository instance;
    public final ApiClient apiClient;

    public CoursePauseRepository(ApiClient apiClient) {
        this.apiClient = apiClient;
    }
}
