/*
 * Uploads one file for an assignment as a multipart request and posts the outcome to
 * uploadLiveData. The file's bytes, name and MIME type go in a part named textfile. Beside it are
 * form fields naming the service method, the assignment id and the licence. A network failure or a
 * reply without an UploadedFile posts an Error; otherwise Success holds the returned UploadedFile.
 */
package app.assignment;

import api.ApiEnvelope;
import api.UploadedFile;

import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import resource.Resource;

import retrofit2.Response;

public final class UploadFileTask implements Runnable {
    public final AssignmentViewModel viewModel;
    public final int assignmentId;
    public final String fileName;
    public final String mimeType;
    /**
     * The constructor stores this array reference as it is, so changing the array before run
     * executes changes the uploaded content.
     */
    public final byte[] fileBytes;

    public UploadFileTask(AssignmentViewModel viewModel, int assignmentId, String fileName, String mimeType, byte[] fileBytes) {
        this.viewModel = viewModel;
        this.assignmentId = assignmentId;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.fileBytes = fileBytes;
    }

    @Override
    public void run() {
        AssignmentViewModel dls = this.viewModel;
        int aid = this.assignmentId;
        String fName = this.fileName;
        String mType = this.mimeType;
        byte[] bytes = this.fileBytes;

        Response response;
        Resource uploadResource;
        try {
            response = dls.repository.apiClient.getApi()
                    .assignmentUploadFile(MultipartBody.Part.createFormData("filename", "textfile"),
                            MultipartBody.Part.createFormData("method", "AssignmentServis.uploadFile"),
                            MultipartBody.Part.createFormData("id", "1"),
                            MultipartBody.Part.createFormData("params", String.valueOf(aid)),
                            MultipartBody.Part.createFormData("licence", "," + dls.repository.apiClient.getLicence()),
                            MultipartBody.Part.createFormData("textfile", fName, RequestBody.create(MediaType.parse(mType), bytes)))
                    .execute();
        } catch (Throwable e) {
            uploadResource = new Resource.Error(e);
            dls.uploadLiveData.postValue(uploadResource);
            return;
        }
        // The raw Response forces casts of the body and its data. A body of another type throws
        // ClassCastException out of run, because only the call itself is inside a try.
        ApiEnvelope uploadFileApiEnvelope = (ApiEnvelope) response.body();
        UploadedFile uploadedFile;
        if (uploadFileApiEnvelope != null) {
            uploadedFile = (UploadedFile) uploadFileApiEnvelope.data;
        } else {
            uploadedFile = null;
        }
        if (uploadedFile == null) {
            dls.uploadLiveData.postValue(new Resource.Error(new IOException("HTTP " + response.code())));
            return;
        }
        // A null body or null data is posted above as an Error, so something always reaches
        // uploadLiveData.
        Objects.requireNonNull(uploadedFile);
        uploadResource = new Resource.Success<>(uploadedFile);
        dls.uploadLiveData.postValue(uploadResource);
    }
}
