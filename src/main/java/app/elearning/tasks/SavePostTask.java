/*
 * Creates or edits a wall post through one RPC GET. When a local file is given, it is first
 * uploaded as a multipart POST, and the descriptor returned is attached to the post. uploadFile
 * turns the upload reply into an Attachment, and doInBackground copies its fields into
 * attachment[tmp_name][...] query parameters. A failure to read the local file aborts with false;
 * any other upload failure yields null, and the post is then saved without the attachment. The
 * task returns true only when the save reply has an "error" key holding JSON null.
 */
package app.elearning.tasks;

import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import t3.ApiClient;
import util.JsonUtils;
import model.Attachment;
import util.FileUtils;

public abstract class SavePostTask extends WebTask <TaskParams.SavePostParams, Void, Boolean>{

    public static final String logTag2 = SavePostTask.class.getSimpleName();

    @Override
    public Boolean doInBackground(TaskParams.SavePostParams ... params) {
        boolean result = false;

        TaskParams.SavePostParams p = params[0];

        Attachment uploadedFile = null;
        // uploadedName is a local file path; null means the post has no new attachment.
        if(p.uploadedName != null) {
            try {
                // The MIME type comes from the file's extension and may be null, in which case
                // uploadFile uses application/octet-stream.
                uploadedFile = uploadFile(p.uploadedName, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(p.uploadedName)));
            } catch (IOException e) {
                // Only a failure to read the local file reaches here, because uploadFile catches
                // and logs failures of the upload call itself.
                Log.e(logTag2, "doInBackground: ", e);
                return false;
            }
        }

        StringBuilder sb = new StringBuilder();

        sb.append("https://www.school-portal.example/dl/service/RPCHandler.php");
        sb.append("?data[method]=WallServis.savePost");
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(getSessionKey());
        sb.append("&data[id][]=");
        sb.append(nextRequestId());
        // A postId of 0 means a new post, which carries course, wall and fixed values such as
        // IDPostType 1. A non-zero id edits that post and sends only content, parent and the empty
        // title and end-date fields.
        if(p.postId == 0) {
            sb.append("&data[params][post][IDParent]=");
            sb.append(p.parentId);
            sb.append("&data[params][post][Sadrzaj]=");
            // Content is URI-encoded so that spaces, ampersands and other reserved characters
            // survive inside the query string.
            sb.append(Uri.encode(p.content));
            sb.append("&data[params][post][IDKurs]=");
            sb.append(p.courseId);
            sb.append("&data[params][post][IDPostType]=1");
            sb.append("&data[params][post][DatumUnosa]=1");
            sb.append("&data[params][post][UID]=1");
            sb.append("&data[params][post][Naslov]=");
            sb.append("&data[params][post][DatumZavrsetka]=");
            sb.append("&data[params][post][IDKorisnikUneo]=1");
            sb.append("&data[params][post][IDWall]=");
            sb.append(p.wallId);
            sb.append("&data[params][post][WallZaPogrupu]=false");
        }
        else {
            sb.append("&data[params][post][ID]=");
            sb.append(p.postId);
            sb.append("&data[params][post][Sadrzaj]=");
            sb.append(Uri.encode(p.content));
            sb.append("&data[params][post][IDParent]=");
            // For edits, a parent id of 0 is sent as an empty value instead of "0".
            sb.append(p.parentId != 0 ? String.valueOf(p.parentId) : "");
            sb.append("&data[params][post][Naslov]=");
            sb.append("&data[params][post][DatumZavrsetka]=");
        }

        // Each attachment field is nested under the server's temporary file name; for example, a
        // tmp_name of abc yields keys such as data[params][post][attachment][abc][name].
        if(uploadedFile != null) {
            String tmp_name = uploadedFile.tmpName;
            String name = uploadedFile.name;
            String type = uploadedFile.mimeType;
            int size = uploadedFile.size;
            String fileType = uploadedFile.uploadFileType;
            String slika = uploadedFile.image;
            int IDResourceType = uploadedFile.resourceTypeId;
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][attID]=false");
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][attType]=false");
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][name]=");
            sb.append(Uri.encode(name));
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][opis]=");
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][type]=");
            sb.append(type);
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][tmp_name]=");
            sb.append(tmp_name);
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][size]=");
            sb.append(size);
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][slika]=");
            sb.append(Uri.encode(slika));
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][file_type]=");
            sb.append(fileType);
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][jeLink]=0");
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][img_url]=false");
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][error]=0");
            sb.append("&data[params][post][attachment][");
            sb.append(tmp_name);
            sb.append("][IDResourceType]=");
            sb.append(IDResourceType);
        }


        String url = sb.toString();
        String responseBody = fetchResponseBody(url);
        if(responseBody != null) {
            try {
                JSONObject root = new JSONObject(responseBody);
                // A reply without an "error" key, or with a non-null one, counts as failure, and
                // so does an unparsable body.
                result = (root.has("error") && root.isNull("error")) ? true : false;
            } catch (JSONException e) {
                Log.e(logTag2, "doInBackground: ", e);
            }
        }

        return result;
    }

    /**
     * Reads the whole file into memory and posts it, together with the RPC method and session key,
     * as multipart form parts. It then maps the reply's result object into an Attachment holding
     * the server's tmp_name, name, type, size, file_type, slika and IDResourceType. It returns
     * null for a null fileName, a failed call, an empty body, or a reply whose error is not null.
     * Only a failed file read is rethrown as IOException.
     */
    public final Attachment uploadFile(String fileName, String contentType) throws IOException {

        Attachment result = null;

        if (fileName != null) {
            byte[] contentBytes;
            try {
                FileInputStream stream = new FileInputStream(fileName);
                // The stream is wrapped in a 10000-byte buffer and read by FileUtils.readStream
                // into one byte array.
                contentBytes = FileUtils.readStream(new BufferedInputStream(stream, 10000), null);
                stream.close();
            } catch (IOException e) {
                Log.e("b", "fileRead: ", e);
                throw e;
            }
            final File file = new File(fileName);
            final String name = file.getName();
            if(contentType == null) {
                contentType = "application/octet-stream";
            }

            Response response;
            try {
                // The licence part is a comma followed by the session key, matching the GET calls'
                // empty first licence entry with the key as the second.
                response = ApiClient.getInstance(getContext()).getService()
                        .eduWallPostUploadFile(MultipartBody.Part.createFormData("filename", "_upload_file"),
                                MultipartBody.Part.createFormData("method", "WallServis.uploadAttachment"),
                                MultipartBody.Part.createFormData("id", "1"),
                                MultipartBody.Part.createFormData("params", ""),
                                MultipartBody.Part.createFormData("licence", "," + getSessionKey()),
                                MultipartBody.Part.createFormData("_upload_file", name, RequestBody.create(MediaType.parse(contentType), contentBytes)))
                        .execute();
            } catch (IOException e) {
                Log.e(logTag2, "doInBackground: ", e);
                return null;
            }

            // an unsuccessful response carries no body
            ResponseBody body = (ResponseBody) response.body();
            if (body == null) {
                return null;
            }

            try {
                JSONObject root = new JSONObject(body.string());
                // The result is read only when the reply has both keys and error is JSON null.
                if(root.has("result") && root.has("error") && root.isNull("error")) {
                    JSONObject mainNode = root.getJSONObject("result");
                    if(mainNode != null) {
                        Attachment p = new Attachment();
                        p.tmpName = JsonUtils.getString(mainNode, "tmp_name");
                        p.name = JsonUtils.getString(mainNode, "name");
                        p.mimeType = JsonUtils.getString(mainNode, "type");
                        p.size = JsonUtils.getInt(mainNode, "size");
                        p.uploadFileType = JsonUtils.getString(mainNode, "file_type");
                        p.image = JsonUtils.getString(mainNode, "slika");
                        p.resourceTypeId = JsonUtils.getInt(mainNode, "IDResourceType");

                        result = p;
                    }
                }
            } catch (JSONException e) {
                Log.e(logTag2, "uploadAttachment: ", e);
                return null;
            }
        }

        return result;
    }

}
