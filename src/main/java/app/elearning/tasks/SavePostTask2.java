/*
 * Submits a new forum post to a theme and reports whether the service saved it. The request sends
 * the theme id, a post Id of 0, the title and the body as query parameters, and doInBackground
 * returns true only when result.saved equals 1.
 */
package app.elearning.tasks;

import static util.JsonUtils.getInt;

import android.net.Uri;
import android.util.Log;

import a3.StringBuilderUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forum post save task.
 */
public abstract class SavePostTask2 extends WebTask {
    public static final String TAG = SavePostTask2.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        boolean status = false;

        // params must be a TaskParams.NamedValue[]; only element 0 is used, with id as the theme,
        // title as Naziv and value as Opis.
        TaskParams.NamedValue p = ((TaskParams.NamedValue[]) params)[0];
        StringBuilder sb = new StringBuilder("https://www.school.example/dl/service/RPCHandler.php")
                .append("?data[method]=JsonForum.savePost&data[licence][]=&data[licence][]=")
                .append(getSessionKey())
                .append("&data[id][]=")
                .append(nextRequestId())
                .append("&data[params][0][IdTema]=")
                .append(String.valueOf(p.id))
                .append("&data[params][0][Id]=")
                .append(String.valueOf(0))
                .append("&data[params][0][Naziv]=");
        // The title passes through appendEscaped together with the Opis prefix, which must end up
        // right before the body. The body is then percent-encoded with Uri.encode, so characters
        // such as & or spaces in it cannot split the query.
        StringBuilderUtil.appendEscaped(p.title, sb, "&data[params][0][Opis]=");
        sb.append(Uri.encode(p.value));

        String json = fetchResponseBody(sb.toString());
        if (json != null) {
            try {
                JSONObject root = new JSONObject(json);
                root = root.getJSONObject("result");
                if (root != null) {
                    // A missing saved key counts as 0, so only an explicit 1 means success; a
                    // missing result throws and also leaves the status false.
                    status = getInt(root, "saved", 0) == 1;
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return status;
    }

    @Override
    public String getCallbackName() {
        return "jsonpCallbackSavePost";
    }
}
