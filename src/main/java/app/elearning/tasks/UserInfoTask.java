/*
 * Loads dashboard counters for the current session into the task's public int fields.
 * doInBackground always returns null, so callers read the fields after it runs. A null body or a
 * JSON error leaves each field at its prior value, which is 0 unless it was set before.
 */
package app.elearning.tasks;

import android.util.Log;

import util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserInfoTask extends WebTask {
    public static final String TAG = UserInfoTask.class.getSimpleName();

    public int activeCourseCount, newMessageCount, obligationCount, scheduledChatCount, scheduledLiveClassCount;

    @Override
    public Object doInBackground(Object[] params) {
        String data  = "https://www.portal.example/dl/service/RPCHandler.php?data[method]=" + "UserInfoServis.getUserInfo" +
                "&data[licence][]=" +
                "&data[licence][]=" + getSessionKey() +
                "&data[id][]=" + nextRequestId() +
                "&data[params][]=";

        String httpResponse = fetchResponseBody(data);

        if(httpResponse != null) {
            try {
                JSONObject jsonObject = new JSONObject(httpResponse);
                JSONObject jsonInfo = jsonObject.getJSONObject("result");

                if(jsonInfo != null) {
                  this.activeCourseCount = JsonUtils.optInt(jsonInfo, "brojAktivnihKurseva", 0);
                  this.newMessageCount = JsonUtils.optInt(jsonInfo, "brojNovihPoruka", 0);
                  this.scheduledChatCount = JsonUtils.optInt(jsonInfo, "BrojZakazanihChatKonsultacija", 0);
                  this.scheduledLiveClassCount = JsonUtils.optInt(jsonInfo, "BrojZakazanihLiveClassPredavanja", 0);
                  // getJSONObject throws when "brojObaveza" is missing, leaving obligationCount
                  // unchanged while the four counters above are already set.
                  JSONObject jsonHomework = jsonInfo.getJSONObject("brojObaveza");
                  // Sums the three obligation kinds, so test 2, assignment 1 and task 0 give 3; a
                  // missing kind counts as 0.
                  this.obligationCount = JsonUtils.optInt(jsonHomework, "test", 0) +
                  		JsonUtils.optInt(jsonHomework, "assignment", 0) +
                  		JsonUtils.optInt(jsonHomework, "task", 0);
                }
            } catch(JSONException e) {
              Log.e(TAG, "doInBackground: ", e);
            }
        }

        return null;
    }

    @Override
    public String getCallbackName() {
        return "jsonpCallbackGetUserInfo";
    }
}
