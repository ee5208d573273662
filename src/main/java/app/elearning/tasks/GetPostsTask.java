/*
 * Loads a course's wall posts with one RPC call and turns each numbered entry of the reply's
 * result object into a Post with its author and attachments. Parsing stops at the first JSON
 * error, and the posts already built are kept. When the result is null, the server's error text
 * goes to errorMessage. Afterwards every returned post gets replyCount, which is the number of
 * returned posts whose parentId equals its id.
 */
package app.elearning.tasks;

import android.util.Log;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;
import model.Attachment;
import model.Post;
import model.User;

public abstract class GetPostsTask extends WebTask <TaskParams.PostsQuery, Void, List<Post>> {

    @Override
    public List<Post> doInBackground(TaskParams.PostsQuery ... params) {

        List<Post>  result = new ArrayList<>();

        TaskParams.PostsQuery p = params[0];

        try {
            StringBuilder sb = new StringBuilder();

            sb.append("https://www.school-portal.example/dl/service/RPCHandler.php");
            sb.append("?data[method]=WallServis.getPostsByKursId");
            sb.append("&data[licence][]=");
            sb.append("&data[licence][]=");
            sb.append(getSessionKey());
            sb.append("&data[id][]=");
            sb.append(nextRequestId());
            sb.append("&data[params][kursId]=");
            sb.append(String.valueOf(p.courseId));
            sb.append("&data[params][limit]=");
            sb.append(String.valueOf(p.limit));
            sb.append("&data[params][offset]=");
            // Offset is fixed at 0, so each call fetches the first page of up to limit posts.
            sb.append(String.valueOf(0));
            sb.append("&data[params][wall_za_podgrupu]=");
            sb.append(String.valueOf(p.wallOnly));
            sb.append("&data[params][lastRefreshTime]=");
            sb.append(String.valueOf(0));

            String responseBody = fetchResponseBody(sb.toString());
            if(responseBody != null) {
                JSONObject root = new JSONObject(responseBody);
                // isNull is also true when result is absent; either way the list is returned
                // empty.
                if(root.isNull("result")) {
                    errorMessage = JsonUtils.getString(root, "error");
                }
                else {
                    JSONObject mainNode = root.getJSONObject("result");
                    // The result is an object keyed "0", "1" and so on, so keys "0" through
                    // length-1 are probed and absent ones are skipped. With three members keyed 0,
                    // 1 and 2, all three are read.
                    int elements = mainNode.length();
                    for(int i = 0; i < elements; i++) {
                        if(mainNode.has(String.valueOf(i))) {
                            JSONObject mn = mainNode.getJSONObject(String.valueOf(i));
                            Post post = new Post();
                            post.id = JsonUtils.getInt(mn, "id");
                            post.parentId = JsonUtils.getInt(mn, "idParent");
                            JsonUtils.getInt(mn, "id_wall");
                            JsonUtils.getInt(mn, "idKurs");
                            post.content = JsonUtils.getString(mn, "sadrzaj");
                            post.createdAt = JsonUtils.getString(mn, "datumUnosa");

                            // getJSONObject throws when korisnikPodaci is missing, and the catch
                            // below then ends the whole loop.
                            JSONObject korisnik = mn.getJSONObject("korisnikPodaci");
                            User u = new User();
                            JsonUtils.getInt(korisnik, "id");
                            u.firstName = JsonUtils.getString(korisnik, "ime");
                            u.lastName = JsonUtils.getString(korisnik, "prezime");
                            u.image = JsonUtils.getString(korisnik, "slika");

                            post.user = u;

                            // Attachments are optional; an empty array leaves post.attachments
                            // untouched.
                            if(mn.has("attachCollection")) {
                                JSONArray coll = mn.getJSONArray("attachCollection");
                                if(coll != null && coll.length() > 0) {
                                    List<Attachment> attachments = parseAttachments(coll);
                                    if(attachments.size() > 0) {
                                        post.attachments.addAll(attachments);
                                    }
                                }
                            }

                            result.add(post);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            // A parse failure is only logged; posts already added stay in the result and still get
            // reply counts.
            Log.e("DlsEduWallGetPostsByKur", "doInBackground: ", e);
        }

        // summarize posts
        SparseIntArray replyCount = new SparseIntArray();
        // The first pass counts direct replies per parent id and ignores top-level posts (parentId
        // 0); the second pass gives each post the count stored under its own id. For example,
        // posts 5 (parent 0), 7 and 8 (both parent 5) give post 5 a count of 2 and posts 7 and 8 a
        // count of 0. Replies not in this page are not counted.
        for(int i = 0; i < result.size(); i++) {
            Post e = result.get(i);
            int key = e.parentId; // parent id
            if(key != 0) {
                replyCount.put(key, replyCount.get(key, 0) + 1);
            }
        }
        for(int i = 0; i < result.size(); i++) {
            Post e = result.get(i);
            int k = e.id;
            e.replyCount = replyCount.get(k, 0);
        }

        return result;
    }

    /**
     * Builds one Attachment for each object in the array and skips entries that are not JSON
     * objects. type and fileType get the same fileType string, and link and path get the same
     * imageUrl.
     */
    public final List<Attachment> parseAttachments(JSONArray coll) {
        List<Attachment> attachments = new ArrayList<>();
        for(int i = 0; i < coll.length(); i++) {
            JSONObject o = coll.optJSONObject(i);
            if(o != null) {
                Attachment attachment = new Attachment();
                JsonUtils.getInt(o, "id");
                attachment.type = attachment.fileType = JsonUtils.getString(o, "fileType");
                JsonUtils.getInt(o, "idKorisnikUneo");
                attachment.link = attachment.path = JsonUtils.getString(o, "imageUrl");
                attachment.title = JsonUtils.getString(o, "naziv");
                attachment.description = JsonUtils.getString(o, "opis");
                attachment.typeName = JsonUtils.getString(o, "typeNaziv");
                attachment.uid = JsonUtils.getString(o, "UID");

                attachments.add(attachment);
            }

        }
        return attachments;
    }
}
