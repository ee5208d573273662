/*
 * Loads one assignment's raw JSON from the server and posts the outcome to assignmentDataLiveData.
 * A network failure or a failed read of the body posts an Error. A missing body, or text that is
 * not a JSON object, posts Resource.Empty.INSTANCE, so observers can tell an unreachable server
 * from an unusable reply. Anything else thrown is rethrown out of run through sneakyThrow.
 */
package app.assignment;

import android.util.Log;

import java.io.IOException;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import resource.Resource;

import retrofit2.Response;

public final class FetchAssignmentTask implements Runnable {
    public final AssignmentViewModel viewModel;
    public final int assignmentId;

    public FetchAssignmentTask(AssignmentViewModel viewModel, int assignmentId) {
        this.viewModel = viewModel;
        this.assignmentId = assignmentId;
    }

    @Override
    public void run() {
        try {
            AssignmentViewModel dls = this.viewModel;
            int aid = this.assignmentId;
            Response<ResponseBody> getAssignmentData;
            Resource assignmentResource;
            try {
                getAssignmentData = dls.repository.apiClient.getApi()
                        .assignmentDataTask("AssignmentServis.vratiAssignment", "", dls.repository.apiClient.getLicence(), 1, aid)
                        .execute();
            } catch (Throwable e) {
                assignmentResource = new Resource.Error(e);
                dls.assignmentDataLiveData.postValue(assignmentResource);
                return;
            }
            try {
                ResponseBody responseBody = getAssignmentData.body();
                String responseText;
                if (responseBody != null) {
                    // An IOException here is caught by the last catch below and posted as an
                    // Error.
                    responseText = responseBody.string();
                } else {
                    responseText = null;
                }
                // A null body, as on an unsuccessful reply, becomes a NullPointerException here.
                // The next catch maps it to Empty, not Error, so a 500 reply posts Empty.
                Objects.requireNonNull(responseText);
                // The reply must be a JSON object at the top level; a top-level array or plain
                // text throws JSONException.
                JSONObject responseJSON = new JSONObject(responseText);
                assignmentResource = new Resource.Success<>(responseJSON);
            } catch (JSONException | NullPointerException e) {
                Log.e("DlsGetAssignmentDataTas", "doInBackground: ", e);
                assignmentResource = Resource.Empty.INSTANCE;
            } catch (IOException e) {
                assignmentResource = new Resource.Error(e);
            }
            dls.assignmentDataLiveData.postValue(assignmentResource);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as the IOException of ResponseBody.string() unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
