/*
 * Fetches the list of guides for the user's group and returns their names and file URLs as two
 * parallel lists in a TaskParams.StringListPair. The request carries the session key, a request id
 * and an empty params entry, and a null result stores the service error in errorMessage. The
 * method returns null when there is no response, when the service reports an error, or when
 * parsing fails before the pair is created.
 */
package app.elearning.tasks;

import static util.JsonUtils.getString;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Import guides data.
 */
public abstract class GuidesTask extends WebTask {
    public static final String TAG = GuidesTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        TaskParams.StringListPair guides = null;

        StringBuilder sb = new StringBuilder("https://www.school.example/dl/service/RPCHandler.php")
                .append("?data[method]=UputstvaServis.vratiUputstvaZaGrupu&data[licence][]=&data[licence][]=")
                .append(getSessionKey())
                .append("&data[id][]=")
                .append(nextRequestId())
                .append("&data[params][]=");

        String json = fetchResponseBody(sb.toString());
        if (json != null) {
            try {
                JSONObject root = new JSONObject(json);
                if (root.isNull("result")) {
                    errorMessage = getString(root, "error");
                } else {
                    root = root.getJSONObject("result");
                    if (root != null) {
                        guides = getInstance().new StringListPair();

                        JSONArray array = root.getJSONArray("uputstva");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String name = getString(obj, "naziv", "");
                            String url = getString(obj, "file", "");
                            // Entries missing either value are skipped, so index i of first and
                            // second always describes the same guide; for example, a guide with a
                            // name but an empty file adds nothing.
                            if (name.length() > 0 && url.length() > 0) {
                                guides.first.add(name);
                                guides.second.add(url);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return guides;
    }
}
