/*
 * Downloads the forum tree from the RPC service and maps it into Forum objects, each carrying its
 * last post and its sub-forums. doInBackground sends a request with only the session key and a
 * request id. When result is null, it stores the service's error text in errorMessage; otherwise
 * it hands the reply to parseForums. parseForums reads the forumi array under a given key and
 * calls itself for each forum's Podforumi, while parseLastPost fills in the last post and its
 * author. getCallbackName returns the JSONP callback name tied to getForums.
 */
package app.elearning.tasks;

import static util.JsonUtils.getDate;
import static util.JsonUtils.getInt;
import static util.JsonUtils.getString;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import model.Author;
import model.Forum;
import model.Post2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forum data import proces.
 */
public abstract class ForumsTask extends WebTask {
    public static final String TAG = ForumsTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        // Stays empty when there is no response, when the service reports an error, or when
        // parsing fails at the top level.
        List<Forum> forums = new ArrayList<>();

        StringBuilder sb = new StringBuilder("https://www.school.example/dl/service/RPCHandler.php")
                .append("?data[method]=JsonForum.getForums&data[licence][]=&data[licence][]=")
                .append(getSessionKey())
                .append("&data[id][]=")
                .append(nextRequestId());

        String json = fetchResponseBody(sb.toString());
        if (json != null) {
            try {
                JSONObject root = new JSONObject(json);
                // A null or missing result means the service replied with an error instead; its
                // error text is kept for the caller and the empty list is returned.
                if (root.isNull("result")) {
                    errorMessage = getString(root, "error");
                } else {
                    forums.addAll(parseForums(root, "result"));
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return forums;
    }

    /**
     * Returns an empty list when key is absent or null, which is what ends the recursion at leaf
     * forums. A JSONException is caught at the level where it happens, so a broken sub-forum list
     * gives that parent an empty or partial subforums list while the parent itself is still added.
     */
    public final List<Forum> parseForums(JSONObject json, String key) {
        List<Forum> forums = new ArrayList<>();
        try {
            if (!json.isNull(key)) {
                json = json.getJSONObject(key);
                if (json != null) {
                    // forumi is required inside the object under key; without it this level throws
                    // and returns an empty list.
                    JSONArray array = json.getJSONArray("forumi");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Forum forum = new Forum();

                        forum.id = getInt(obj, "Id");
                        forum.name = getString(obj, "Naziv");
                        forum.description = getString(obj, "Opis");
                        forum.themeCount = getInt(obj, "BrojTema");
                        forum.postCount = getInt(obj, "BrojPostova");
                        getInt(obj, "IDKorisnik");
                        getInt(obj, "BrojPregleda");
                        getInt(obj, "IdPoslednjegPosta");
                        forum.lastPostUserName = getString(obj, "KorisnikImePoslednjiPost");
                        getInt(obj, "JeZakljucan");
                        // parseLastPost can return null, so forum.lastPost may be null.
                        forum.lastPost = parseLastPost(obj);
                        // Sub-forums use the same structure, so parse them recursively
                        forum.subforums = parseForums(obj, "Podforumi");
                        forums.add(forum);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "readForumsRecursively: ", e);
        }
        return forums;
    }

    /**
     * Returns null unless both PoslednjiPost and PoslednjiAutor are present and non-null;
     * otherwise the post and its author are merged into one Post2. If either value is present but
     * not an object, this throws, and the caller's catch ends that forum level.
     */
    public final Post2 parseLastPost(JSONObject json) throws JSONException {
        Post2 post2;
        if (!json.isNull("PoslednjiPost") &&
                !json.isNull("PoslednjiAutor")) {

            JSONObject post = json.getJSONObject("PoslednjiPost");
            post2 = new Post2();
            getInt(post, "Id");
            post2.title = getString(post, "Naziv");
            post2.content = getString(post, "Opis");
            getInt(post, "IDKorisnik");
            getInt(post, "BrojPregleda");
            getDate(post, "DatumIzmene");
            post2.createdAt = getDate(post, "DatumUnosa");
            getInt(post, "JeZakljucan");
            getInt(post, "JeObjavljen");
            post2.themeId = getInt(post, "IdTema");

            JSONObject obj = json.getJSONObject("PoslednjiAutor");
            Author author = new Author();
            getInt(obj, "ID");
            author.firstName = getString(obj, "Ime");
            author.lastName = getString(obj, "Prezime");
            getDate(obj, "DatumRegistracije");
            getInt(obj, "BrojPorukaNaForumu");
            author.imageUrl = getString(obj, "SlikaUrl");

            post2.author = author;
        } else {
            post2 = null;
        }
        return post2;
    }

    @Override
    public String getCallbackName() {
        return "jsonpCallbackGetForums";
    }
}
