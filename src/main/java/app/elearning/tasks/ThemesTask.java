/*
 * Fetches the themes of one forum and maps each into a Theme carrying its title, post count,
 * last-post details and author. doInBackground takes the forum id from an Integer[] parameter and
 * sends a getThemes request. When result is null, it stores the service error in errorMessage;
 * otherwise it walks the Teme array. The list is empty when there is no response or an error, and
 * a parse error keeps only the themes read before it. getCallbackName names the JSONP callback for
 * getThemes.
 */
package app.elearning.tasks;

import static util.JsonUtils.getBoolean;
import static util.JsonUtils.getDate;
import static util.JsonUtils.getInt;
import static util.JsonUtils.getString;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import model.Author;
import model.Theme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forum themes data import process.
 */
public abstract class ThemesTask extends WebTask {
    public static final String TAG = ThemesTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        List<Theme> themes = new ArrayList<>();

        // Only the first Integer is used; a null element is appended as the text null in the
        // IdForum parameter.
        Integer id = ((Integer[]) params)[0];
        StringBuilder sb = new StringBuilder("https://www.school.example/dl/service/RPCHandler.php")
                .append("?data[method]=JsonForum.getThemes&data[licence][]=&data[licence][]=")
                .append(getSessionKey())
                .append("&data[id][]=")
                .append(nextRequestId())
                .append("&data[params][0][IdForum]=")
                .append(id);

        String json = fetchResponseBody(sb.toString());
        if (json != null) {
            try {
                JSONObject root = new JSONObject(json);
                if (root.isNull("result")) {
                    errorMessage = getString(root, "error");
                } else {
                    root = root.getJSONObject("result");
                    // Teme must be an array inside result; if it is missing, the JSONException
                    // leaves the list empty.
                    JSONArray array = root.getJSONArray("Teme");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Of the fields read below, only id, name, postCount, lastPostUserName,
                        // lastPostDate and author are stored on the Theme.
                        Theme theme = new Theme();
                        theme.id = getInt(obj, "Id");
                        getInt(obj, "IDForum");
                        theme.name = getString(obj, "Naziv");
                        getString(obj, "Opis");
                        theme.postCount = getInt(obj, "BrojPostova");
                        getInt(obj, "IDKorisnik");
                        getInt(obj, "BrojPregleda");
                        getInt(obj, "JeZakljucan");
                        getInt(obj, "JeObjavljen");
                        theme.lastPostUserName = getString(obj, "KorisnikImePoslednjiPost");
                        getInt(obj, "IdKorisnikPoslednjiPost");
                        theme.lastPostDate = getDate(obj, "DatumPoslednjegPosta");
                        getString(obj, "korisnikUsernamePoslednjiPost");
                        getInt(obj, "Prioritet");
                        getBoolean(obj, "JeLepljiva");

                        // Autor is required; a theme without it throws and stops the loop, so
                        // later themes are lost but earlier ones stay.
                        JSONObject author = obj.getJSONObject("Autor");
                        Author urgent = new Author();
                        getInt(author, "ID");
                        urgent.firstName = getString(author, "Ime");
                        urgent.lastName = getString(author, "Prezime");
                        getDate(author, "DatumRegistracije");
                        getInt(author, "BrojPorukaNaForumu");
                        urgent.imageUrl = getString(author, "SlikaUrl");
                        theme.author = urgent;

                        themes.add(theme);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return themes;
    }

    @Override
    public String getCallbackName() {
        return "jsonpCallbackGetThemes";
    }
}
