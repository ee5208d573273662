/*
 * Holds the API client for the course screen and turns a post's JSON attachment array into
 * Attachment objects.
 */
package courses.detail;

import java.util.ArrayList;
import java.util.List;

import model.Attachment;

import org.json.JSONArray;
import org.json.JSONObject;

import t3.ApiClient;

import util.JsonUtils;

/** Reaches the server for the course screen. */
public class CourseDetailsRepository {
    public static final String TAG = "CourseDetailsRepository";
    public final ApiClient apiClient;

    public CourseDetailsRepository(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** A post's "attachCollection", read as app.elearning.tasks.GetPostsTask reads it. */
    public List<Attachment> parseAttachments(JSONArray array) {
        List<Attachment> attachments = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // optJSONObject gives null for entries that are not objects, and those entries are
            // skipped, so the list can be shorter than the array.
            if (o != null) {
                Attachment attachment = new Attachment();
                // type and fileType get the same value, as do link and path below.
                attachment.type = attachment.fileType = JsonUtils.getString(o, "fileType");
                attachment.link = attachment.path = JsonUtils.getString(o, "imageUrl");
                attachment.title = JsonUtils.getString(o, "naziv");
                attachment.description = JsonUtils.getString(o, "opis");
                attachment.typeName = JsonUtils.getString(o, "typeNaziv");
                attachment.uid = JsonUtils.getString(o, "UID");
                attachments.add(attachment);
            }
        }
        // An empty array gives an empty list, never null.
        return attachments;
    }
}
