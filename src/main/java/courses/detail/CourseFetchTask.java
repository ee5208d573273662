/*
 * Runs one paged network fetch on whatever thread executes it and posts the outcome as a Resource
 * into a view model's LiveData. taskType picks the branch: 0 loads archived live classes for a
 * CourseDetailsViewModel by parsing the raw JSON by hand, and any other value loads a repository
 * list for a ReposViewModel from an already deserialized ApiEnvelope. Each path through a branch
 * makes at most one postValue, of either Error or Success.
 */
package courses.detail;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import api.ApiEnvelope;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.ArchivedLiveClass;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import repos.ReposViewModel;

import reposdata.ReposRepository;

import reposmodel.Repo;

import resource.ApiException;
import resource.Resource;

import retrofit2.Response;

import util.JsonUtils;

public final class CourseFetchTask implements Runnable {
    // 0: archived live classes of a course, otherwise: repository list
    public final int taskType;
    /**
     * Held as Object because its type depends on taskType: CourseDetailsViewModel for 0,
     * ReposViewModel otherwise; a mismatch throws ClassCastException out of run().
     */
    public final Object target;
    /**
     * page and pageSize go unchanged into whichever API call the chosen branch makes.
     */
    public final int page;
    public final int pageSize;

    public CourseFetchTask(ViewModel viewModel, int page, int pageSize, int taskType) {
        this.taskType = taskType;
        this.target = viewModel;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;
        String json = null;
        Object target = this.target;
        // Every case returns, so nothing after the switch runs and the branches share no
        // post-processing.
        switch (taskType) {
            case 0:
                CourseDetailsViewModel courseDetailsViewModel = (CourseDetailsViewModel) target;
                int page = this.page;
                int pageSize = this.pageSize;
                CourseDetailsRepository courseDetailsRepository = courseDetailsViewModel.repository;
                Response<ResponseBody> response;
                Resource result;
                try {
                    // execute() is synchronous, so run() blocks its thread until the response or a
                    // failure; any Throwable here, including a network IOException, becomes an
                    // Error.
                    response = courseDetailsRepository.apiClient.getApi().getCourseArchiveClasses("LiveClassServis.getArchivedLiveClasses", "", courseDetailsRepository.apiClient.getToken(), 1, page, pageSize).execute();
                } catch (Throwable th) {
                    result = new Resource.Error(th);
                    courseDetailsViewModel.liveClassesData.postValue(result);
                    return;
                }
                // Retrofit gives a null body() for non-2xx responses. Then json stays null and an
                // Error is reported, not an empty Success.
                if (response.body() == null) {
                    courseDetailsViewModel.liveClassesData.postValue(new Resource.Error(new IOException("HTTP " + response.code())));
                    return;
                }
                ArrayList liveClasses = new ArrayList();
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            // string() reads the whole body into memory, and an OkHttp body can be
                            // consumed only once.
                            json = body.string();
                        } catch (IOException e) {
                            // An IOException while reading the body is posted, so an Error
                            // Resource is delivered for it.
                            courseDetailsViewModel.liveClassesData.postValue(new Resource.Error(e));
                            return;
                        }
                    }
                    if (json != null) {
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing or null "result" leaves the list empty, so such a response is
                        // posted as an empty Success.
                        if (!jsonObject.isNull("result")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            int length = jsonArray.length();
                            // Each array element becomes one ArchivedLiveClass, kept in server
                            // order.
                            for (int i = 0; i < length; i++) {
                                JSONObject liveClassJson = jsonArray.getJSONObject(i);
                                ArchivedLiveClass archivedLiveClass = new ArchivedLiveClass();
                                // JsonUtils reads each field by its exact server key, so these
                                // keys must stay as written to match the payload.
                                archivedLiveClass.id = JsonUtils.getInt(liveClassJson, "ID");
                                archivedLiveClass.name = JsonUtils.getString(liveClassJson, "Naziv");
                                archivedLiveClass.courseName = JsonUtils.getString(liveClassJson, "Naziv kursa");
                                archivedLiveClass.description = JsonUtils.getString(liveClassJson, "Opis");
                                archivedLiveClass.streamName = JsonUtils.getString(liveClassJson, "StreamName");
                                archivedLiveClass.createdDate = JsonUtils.getString(liveClassJson, "Datum kreiranja");
                                liveClasses.add(archivedLiveClass);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException is only logged; the classes parsed before it are still
                    // posted below as a Success.
                    Log.e("DlsGetArchivedLiveClass", "doInBackground: ", e);
                }
                result = new Resource.Success(liveClasses);
                courseDetailsViewModel.liveClassesData.postValue(result);
                return;
            default:
                // No JSON is parsed in this branch, because the Retrofit converter has already
                // mapped the body into ApiEnvelope.
                ReposViewModel reposViewModel = (ReposViewModel) target;
                int reposPage = this.page;
                int reposPageSize = this.pageSize;
                ReposRepository reposRepository = reposViewModel.repository;
                Response<ApiEnvelope<List<Repo>>> reposResponse;
                Resource reposResult;
                try {
                    reposResponse = reposRepository.apiClient.getApi().repositories("JsonRepozitorijum.getRepo", "", reposRepository.apiClient.getToken(), 1, reposPage, reposPageSize).execute();
                } catch (Throwable th) {
                    reposResult = new Resource.Error(th);
                    reposViewModel.reposData.postValue(reposResult);
                    return;
                }
                ApiEnvelope envelope = reposResponse.body();
                // A null envelope or null data both end as an Error carrying ApiException(null),
                // while an empty list is still a Success.
                List repos = envelope != null ? (List) envelope.data : null;
                if (repos == null) {
                    reposResult = new Resource.Error(new ApiException(null));
                } else {
                    reposResult = new Resource.Success(repos);
                }
                reposViewModel.reposData.postValue(reposResult);
                return;
        }
    }

    // Rethrows a checked exception without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
