/*
 * Fetches the posts of one forum theme and maps each into a Post2 with its Author. doInBackground
 * builds a getPosts request from the session key, a request id and the theme parameters. When
 * result is null, it stores the service error in errorMessage; otherwise it walks the Postovi
 * array. The list is empty when there is no response or an error, and a parse error keeps the
 * posts read so far. getCallbackName gives the JSONP callback name for getPosts.
 */
package app.elearning.tasks;

import static util.JsonUtils.getDate;
import static util.JsonUtils.getInt;
import static util.JsonUtils.getString;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import model.Author;
import model.Post2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forum posts data import process.
 */
public abstract class PostsTask extends WebTask {
    public static final String TAG = PostsTask.class.getSimpleName();

    /**
     * Loads the posts of one theme. params must be a TaskParams.IdPair[], and only its first
     * element is read. Its id selects the theme and is also copied into every post's themeId.
     */
    @Override
    public Object doInBackground(Object[] params) {
        List<Post2> posts = new ArrayList<>();

        TaskParams.IdPair p = ((TaskParams.IdPair[]) params)[0];
        // Paging always starts at offset 0, and the IdPair's parentId is sent as the limit; for
        // example, id 12 with parentId 50 requests the first 50 posts of theme 12.
        StringBuilder sb = new StringBuilder("https://www.school.example/dl/service/RPCHandler.php")
                .append("?data[method]=JsonForum.getPosts&data[licence][]=&data[licence][]=")
                .append(getSessionKey())
                .append("&data[id][]=")
                .append(nextRequestId())
                .append("&data[params][0][IdTema]=")
                .append(String.valueOf(p.id))
                .append("&data[params][0][offset]=")
                .append(String.valueOf(0))
                .append("&data[params][0][limit]=")
                .append(String.valueOf(p.parentId));

        String json = fetchResponseBody(sb.toString());
        if (json != null) {
            try {
                JSONObject root = new JSONObject(json);
                if (root.isNull("result")) {
                    errorMessage = getString(root, "error");
                } else {
                    root = root.getJSONObject("result");
                    // Postovi is required once result is present; if it is absent, the parse
                    // throws and the empty list is returned.
                    JSONArray array = root.getJSONArray("Postovi");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Post2 post = new Post2();

                        post.themeId = p.id;
                        getInt(obj, "Id");
                        post.title = getString(obj, "Naziv");
                        post.content = getString(obj, "Opis");
                        getInt(obj, "IDKorisnik");
                        getInt(obj, "BrojPregleda");
                        getDate(obj, "DatumIzmene");
                        post.createdAt = getDate(obj, "DatumUnosa");
                        getInt(obj, "JeZakljucan");
                        getInt(obj, "JeObjavljen");

                        // Autor is required on every post; a post without it throws, which ends
                        // the loop with only the earlier posts kept.
                        JSONObject author = obj.getJSONObject("Autor");
                        Author urgent = new Author();
                        getInt(author, "ID");
                        urgent.firstName = getString(author, "Ime");
                        urgent.lastName = getString(author, "Prezime");
                        getDate(author, "DatumRegistracije");
                        getInt(author, "BrojPorukaNaForumu");
                        urgent.imageUrl = getString(author, "SlikaUrl");
                        post.author = urgent;

                        posts.add(post);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return posts;
    }

    @Override
    public String getCallbackName() {
        return "jsonpCallbackGetPosts";
    }
}
