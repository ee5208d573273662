/*
 * Loads playback data for one archived live class, chosen by courseId and streamName, and posts it
 * to the view model's streamData. The response's "result" object yields the stream name plus the
 * HTTP and RTSP link lists. A thrown call or an unreadable body post an Error, while a missing
 * body or a null "result" still post a Success.
 */
package courses.detail;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import model.LiveClassData;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import resource.Resource;

import retrofit2.Response;

import util.JsonUtils;

public final class LiveClassDataTask implements Runnable {
    public final CourseDetailsViewModel viewModel;
    public final int courseId;
    public final String streamName;

    /**
     * streamName is passed to the API as given; null or empty values are not checked here.
     */
    public LiveClassDataTask(CourseDetailsViewModel viewModel, int courseId, String streamName) {
        this.viewModel = viewModel;
        this.courseId = courseId;
        this.streamName = streamName;
    }

    @Override
    public final void run() {
        int courseId = this.courseId;
        CourseDetailsViewModel viewModel = this.viewModel;
        String streamName = this.streamName;
        CourseDetailsRepository courseDetailsRepository = viewModel.repository;
        Response<ResponseBody> response;
        Resource result;
        try {
            // execute() is synchronous, so run() blocks until the response arrives, and any
            // Throwable becomes an Error.
            response = courseDetailsRepository.apiClient.getApi().getCourseArchiveData("LiveClassServis.getDataForLiveClassView", "", courseDetailsRepository.apiClient.getToken(), 1, courseId, streamName).execute();
        } catch (Throwable th) {
            result = new Resource.Error(th);
            viewModel.streamData.postValue(result);
            return;
        }
        // This empty default is what gets posted when the body is missing, "result" is null, or
        // parsing fails.
        LiveClassData liveClassData = new LiveClassData();
        ResponseBody body = response.body();
        String json = null;
        if (body != null) {
            try {
                json = body.string();
            } catch (IOException e) {
                viewModel.streamData.postValue(new Resource.Error(e));
                return;
            }
        }
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (!jsonObject.isNull("result")) {
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    LiveClassData parsedData = new LiveClassData();
                    JsonUtils.getString(resultJson, "hash");
                    JsonUtils.getString(resultJson, "suffix");
                    parsedData.streamName = JsonUtils.getString(resultJson, "stream_name");
                    JsonUtils.getString(resultJson, "rtmp_link");
                    JsonUtils.getBoolean(resultJson, "is_mp4");
                    ArrayList fileNames = new ArrayList();
                    // getJSONArray throws when "file_names" is absent, and so do the two link
                    // arrays below, so all three keys must be present for any data to be kept.
                    JSONArray fileNamesJson = resultJson.getJSONArray("file_names");
                    int fileNameCount = fileNamesJson.length();
                    for (int i = 0; i < fileNameCount; i++) {
                        String fileName = fileNamesJson.getString(i);
                        fileNames.add(fileName);
                    }
                    ArrayList httpLinks = new ArrayList();
                    JSONArray httpLinksJson = resultJson.getJSONArray("http_links");
                    int httpLinkCount = httpLinksJson.length();
                    for (int i = 0; i < httpLinkCount; i++) {
                        String httpLink = httpLinksJson.getString(i);
                        httpLinks.add(httpLink);
                    }
                    // The links keep the server's array order.
                    parsedData.httpLinks = httpLinks;
                    ArrayList rtspLinks = new ArrayList();
                    JSONArray rtspLinksJson = resultJson.getJSONArray("rtsp_links");
                    int rtspLinkCount = rtspLinksJson.length();
                    for (int i = 0; i < rtspLinkCount; i++) {
                        String rtspLink = rtspLinksJson.getString(i);
                        rtspLinks.add(rtspLink);
                    }
                    parsedData.rtspLinks = rtspLinks;
                    // Assigned only after every array has been parsed, so a JSONException midway
                    // leaves liveClassData as the empty default rather than half filled.
                    liveClassData = parsedData;
                }
            } catch (JSONException e) {
                // Parse failures are logged, not posted as an Error; the Success below then
                // carries the empty object.
                Log.e("DlsGetArchivedLiveClass", "doInBackground: ", e);
            }
        }
        // An empty LiveClassData still counts as a Success, so observers must check its fields to
        // tell data from nothing.
        result = new Resource.Success(liveClassData);
        viewModel.streamData.postValue(result);
    }

    // Rethrows a checked exception without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
