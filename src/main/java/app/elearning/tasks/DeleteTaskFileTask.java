/*
 * Asks the portal RPC endpoint to delete the file attached to one task history record and returns
 * a Boolean telling whether it worked. doInBackground builds a GET URL from the session key and a
 * fresh request id, then fetches the body through the inherited WebTask helpers. When the server
 * refuses, it copies the server's error text into the inherited errorMessage field for the caller.
 */
package app.elearning.tasks;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;

public abstract class DeleteTaskFileTask extends WebTask {
    public static final String TAG = DeleteTaskFileTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        boolean result = false;
        // params must be an Integer[] whose first element is the history id; any other runtime
        // array type throws ClassCastException at this cast.
        Integer taskId = ((Integer[]) params)[0];
        StringBuilder sb = new StringBuilder("https://www.portal.example/dl/service/RPCHandler.php");
        sb.append("?data[method]=TaskServis.obrisiFajl");
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(getSessionKey());
        sb.append("&data[id][]=");
        sb.append(nextRequestId());
        sb.append("&data[params][0][IDIstorijaTask]=");
        sb.append(String.valueOf(taskId));
        String url = sb.toString();

        String response = fetchResponseBody(url);
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response).getJSONObject("result");
                if (object != null) {
                    // Only deleted == 1 counts as success; a missing field defaults to 0 and so
                    // gives false.
                    boolean success = JsonUtils.optInt(object, "deleted", 0) == 1;
                    if (!success) {
                        errorMessage = JsonUtils.optString(object, "errorMessage", null);
                    }
                    result = success;
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return result;
    }
}
