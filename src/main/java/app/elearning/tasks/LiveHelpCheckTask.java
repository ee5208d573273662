/*
 * Asks the chat service once whether live help is available and returns a Boolean that is true
 * only when the response's "result" holds "operater" equal to 1. A null body, a missing or null
 * "result", any other value, or a JSON parse error all give false, and the parse error is logged.
 */
package app.elearning.tasks;

import android.util.Log;

import util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kada se nasem serveru prosledi zahtev za checkLiveHelp, server odgovara da li je operater trenutno online.
 */
public abstract class LiveHelpCheckTask extends WebTask {
  public static final String TAG = LiveHelpCheckTask.class.getSimpleName();
  
  @Override
  public Object doInBackground(Object[] params) {
    boolean isOnline = false;
  
    String data  = "https://www.portal.example/dl/service/RPCHandler.php?data[method]=" + "AjaxChatServis.checkLiveHelp" +
        "&data[licence][]=" +
        "&data[licence][]=" + getSessionKey() +
        "&data[id][]=" + nextRequestId();

    String httpResponse = fetchResponseBody(data);

    if(httpResponse != null) {
      try {
        JSONObject jsonObject = new JSONObject(httpResponse);
        if(!jsonObject.isNull("result")) {
            JSONObject jsonInfo = jsonObject.getJSONObject("result");

            if(jsonInfo != null) {
              isOnline = JsonUtils.optInt(jsonInfo, "operater", 0) == 1;
            }
        }
      } catch(JSONException e) {
        Log.e(TAG, "doInBackground: ", e);
      }
    }

    return isOnline;
  }
}
