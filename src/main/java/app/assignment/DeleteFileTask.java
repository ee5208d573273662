/*
 * Deletes one uploaded file on the server by its id, on whichever thread runs the task, and posts
 * the outcome to deleteLiveData. A network failure or a reply without data posts an Error;
 * otherwise Success holds the returned JSONObject.
 */
package app.assignment;

import api.ApiEnvelope;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONObject;

import resource.Resource;

import retrofit2.Response;

public final class DeleteFileTask implements Runnable {
    public final AssignmentViewModel viewModel;
    public final int fileId;

    public DeleteFileTask(AssignmentViewModel viewModel, int fileId) {
        this.viewModel = viewModel;
        this.fileId = fileId;
    }

    @Override
    public void run() {
        AssignmentViewModel vm = this.viewModel;
        int fid = this.fileId;
        Response<ApiEnvelope<JSONObject>> response;
        Resource deleteResource;
        try {
            // execute() blocks. Any Throwable from building or sending the call, including
            // IOException, becomes an Error instead of leaving run.
            response = vm.repository.apiClient.getApi()
                    .assignmentDeleteFile("AssignmentServis.obrisiFajl", "", vm.repository.apiClient.getLicence(), 1, fid)
                    .execute();
        } catch (Throwable e) {
            deleteResource = new Resource.Error(e);
            vm.deleteLiveData.postValue(deleteResource);
            return;
        }
        ApiEnvelope<JSONObject> deleteApiEnvelope = response.body();
        JSONObject result;
        if (deleteApiEnvelope != null) {
            result = deleteApiEnvelope.data;
        } else {
            result = null;
        }
        if (result == null) {
            // An unsuccessful reply carries no parsed body, so a 404, for example, is posted as an
            // IOException reading "HTTP 404".
            vm.deleteLiveData.postValue(new Resource.Error(new IOException("HTTP " + response.code())));
            return;
        }
        // A missing body or null data is posted above as an
        // Error.
        Objects.requireNonNull(result);
        deleteResource = new Resource.Success<>(result);
        vm.deleteLiveData.postValue(deleteResource);
    }
}
