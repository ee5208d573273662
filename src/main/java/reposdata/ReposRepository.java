package reposdata;

import t3.ApiClient;

/** Reaches the server for the repositories. */
public class ReposRepository {
    public final ApiClient apiClient;

    public ReposRepository(ApiClient apiClient) {
        this.apiClient = apiClient;
    }
}
