/*
 * Uploads the file attached to a Task as a multipart request through the Retrofit ApiClient and
 * returns the UploadedFile the server reports, or null. The whole input stream is first read into
 * memory with Okio. It is then sent with form fields naming the RPC method, the task's history id
 * and the session key, under a file name prefixed with the current local time.
 */
package app.elearning.tasks;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

import t3.ApiClient;
import api.ApiEnvelope;
import api.UploadedFile;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import model.Task;

import okio.Buffer;
import okio.Okio;
import okio.Source;

public abstract class UploadTaskFileTask extends WebTask {
    public static final String TAG = UploadTaskFileTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        UploadedFile result = null;
        // params must be a Task[]; a task whose file has no stream uploads nothing and yields
        // null.
        Task task = ((Task[]) params)[0];
        Task.FileData data = task.file;
        byte[] inputAsBytes;
        InputStream stream = data.stream;

        if (stream != null) {
            Source source = Okio.source(stream);
            Buffer buffer = new Buffer();

            // read the bytes from file using Okio
            try {
                // writeAll drains the stream completely, so the whole file is held in memory
                // before sending.
                buffer.writeAll(source);
                inputAsBytes = buffer.readByteArray();
                source.close();
                buffer.clear();
            } catch (IOException e) {
                Log.e("UploadFileTask", "Error reading bytes from inputStream", e);
                // A read error returns null without attempting the upload.
                return result;
            }

            // create timestamp-prefixed name
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
            String dateTime = sdf.format(new Date());
            // The yyMMddHHmmss pattern yields twelve digits of the current local time, so a file
            // report.pdf is sent as those digits followed by _report.pdf.
            String filename = dateTime + "_" + data.name;

            // get mime type
            String mimeType = data.mimeType;
            if (mimeType == null) {
                // Falls back to a generic binary type when the task carries no mime type.
                mimeType = "application/octet-stream";
            }

            try {
                // get the API client
                ApiClient apiClient = ApiClient.getClient(getContext());

                // execute the call with form fields and the file part
                Response<ApiEnvelope<UploadedFile>> response = apiClient.getService()
                        .taskUploadFile(MultipartBody.Part.createFormData("filename", "textfile"),
                                MultipartBody.Part.createFormData("method", "TaskServis.uploadFile"),
                                MultipartBody.Part.createFormData("id", "1"),
                                MultipartBody.Part.createFormData("params", String.valueOf(task.historyId)),
                                MultipartBody.Part.createFormData("licence", "," + getSessionKey()),
                                MultipartBody.Part.createFormData(
                                        "textfile",
                                        filename,
                                        RequestBody.create(MediaType.parse(mimeType), inputAsBytes)))
                        .execute();

                ApiEnvelope<UploadedFile> envelope = response.body();
                // Success requires an HTTP success status, a parsed envelope, the envelope's own
                // success flag and non-null data; anything else returns null.
                if (response.isSuccessful() && envelope != null && envelope.isSuccess() && envelope.data != null) {
                    UploadedFile uploadedFileData = envelope.data;
                    return uploadedFileData;
                }

                return result;
            } catch (IOException e) {
                // I/O failures during the call are logged and also end in a null result.
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return result;
    }

}
