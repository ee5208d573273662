/*
 * Fetches one page of wall posts for a course and parses the raw JSON into Post objects with their
 * user and attachments. It then fills in each post's replyCount from the parentId links within
 * that same page, before posting the list as a Success. A thrown call, an unreadable or missing
 * body, or a null "result" post an Error instead. The repository supplies both the API client and
 * the attachment parser.
 */
package courses.detail;

import android.util.Log;
import android.util.SparseIntArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.Attachment;
import model.Post;
import model.User;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import resource.Resource;

import retrofit2.Response;

import util.JsonUtils;

public final class EduWallPostsTask implements Runnable {

    public final int ascending;
    public final CourseDetailsViewModel viewModel;
    public final int courseId;
    public final int page;
    public final int limit;
    public final boolean offset;

    /**
     * Arguments are stored as given and forwarded to getEduWall; offset and ascending are passed
     * through without interpretation.
     */
    public EduWallPostsTask(CourseDetailsViewModel viewModel, int courseId, int page, int limit, boolean offset, int ascending) {
        this.ascending = ascending;
        this.viewModel = viewModel;
        this.courseId = courseId;
        this.page = page;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public final void run() {
        int ascending = this.ascending;
        boolean offset = this.offset;
        int limit = this.limit;
        int page = this.page;
        int courseId = this.courseId;
        CourseDetailsViewModel viewModel = this.viewModel;
        CourseDetailsRepository courseDetailsRepository = viewModel.repository;
        Response<ResponseBody> response;
        Resource result;
        try {
            // execute() blocks this thread for the request, and any Throwable it throws becomes an
            // Error on postsData.
            response = courseDetailsRepository.apiClient.getApi().getEduWall("WallServis.getPostsByKursId", "", courseDetailsRepository.apiClient.getToken(), 1, courseId, page, limit, offset, ascending).execute();
        } catch (Throwable th) {
            result = new Resource.Error(th);
            viewModel.postsData.postValue(result);
            return;
        }
        ArrayList posts = new ArrayList();
        ResponseBody body = response.body();
        String json = null;
        if (body != null) {
            try {
                json = body.string();
            } catch (IOException e) {
                viewModel.postsData.postValue(new Resource.Error(e));
                return;
            }
        }
        // A missing body leaves json null, so the status code, for example "HTTP 404", is wrapped
        // in an IOException.
        if (json == null) {
            viewModel.postsData.postValue(new Resource.Error(new IOException("HTTP " + response.code())));
            return;
        }
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A null "result" or a null body reports an Error rather than falling through
                // to an empty Success.
                if (jsonObject.isNull("result")) {
                    result = new Resource.Error(new IOException("HTTP " + response.code()));
                    viewModel.postsData.postValue(result);
                    return;
                }
                // Posts are keyed by their index as a string
                JSONObject postsJson = jsonObject.getJSONObject("result");
                int length = postsJson.length();
                // Only keys "0" through length-1 are looked up; keys "0", "1" and "3" give length
                // 3, so "0" and "1" are parsed and "3" is not.
                for (int i = 0; i < length; i++) {
                    if (postsJson.has(String.valueOf(i))) {
                        JSONObject postJson = postsJson.getJSONObject(String.valueOf(i));
                        Post post = new Post();
                        post.id = JsonUtils.getInt(postJson, "id");
                        post.parentId = JsonUtils.getInt(postJson, "idParent");
                        JsonUtils.getInt(postJson, "id_wall");
                        JsonUtils.getInt(postJson, "idKurs");
                        post.content = JsonUtils.getString(postJson, "sadrzaj");
                        post.createdAt = JsonUtils.getString(postJson, "datumUnosa");
                        // getJSONObject throws if "korisnikPodaci" is missing, which ends parsing
                        // at this post through the catch below.
                        JSONObject userJson = postJson.getJSONObject("korisnikPodaci");
                        User user = new User();
                        JsonUtils.getInt(userJson, "id");
                        user.firstName = JsonUtils.getString(userJson, "ime");
                        user.lastName = JsonUtils.getString(userJson, "prezime");
                        user.image = JsonUtils.getString(userJson, "slika");
                        post.user = user;
                        if (postJson.has("attachCollection")) {
                            JSONArray attachmentsJson = postJson.getJSONArray("attachCollection");
                            if (attachmentsJson.length() > 0) {
                                // Attachment parsing is delegated to the repository and runs only
                                // for a non-empty array; its results are appended to the Post's
                                // existing list.
                                List<Attachment> attachments = courseDetailsRepository.parseAttachments(attachmentsJson);
                                if (!attachments.isEmpty()) {
                                    post.attachments.addAll(attachments);
                                }
                            }
                        }
                        posts.add(post);
                    }
                }
            } catch (JSONException e) {
                // A JSONException is only logged; posts parsed before it still go through reply
                // counting and are posted as a Success.
                Log.e("DlsEduWallGetPostsByKur", "doInBackground: ", e);
            }
        }
        // Count the replies of each parent post
        SparseIntArray replyCounts = new SparseIntArray();
        int size = posts.size();
        for (int i = 0; i < size; i++) {
            int parentId = ((Post) posts.get(i)).parentId;
            // A parentId of 0 is skipped, so no post is counted as a reply to id 0.
            if (parentId != 0) {
                replyCounts.put(parentId, replyCounts.get(parentId, 0) + 1);
            }
        }
        int postCount = posts.size();
        // This second pass runs after all counts are final; posts 5, 7 (parent 5) and 8 (parent 5)
        // give post 5 a replyCount of 2 and the others 0. A reply whose parent is not on this page
        // adds to a count that no post here picks up.
        for (int i = 0; i < postCount; i++) {
            Post post = (Post) posts.get(i);
            post.replyCount = replyCounts.get(post.id, 0);
        }
        result = new Resource.Success(posts);
        viewModel.postsData.postValue(result);
    }

    // Rethrows a checked exception without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
