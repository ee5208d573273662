/*
 * Requests the chat identity tied to a chat session and maps result into a ChatUser holding user
 * id, name, role and channel. The session key is sent twice, once in the licence slot and once as
 * the pk parameter. A null body or a JSON null result gives a null return, so callers must check
 * for it.
 */
package app.elearning.tasks;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;

import model.ChatSession;
import model.ChatUser;

public abstract class LoadChatUserTask extends WebTask {
    public static final String TAG = LoadChatUserTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        ChatUser result = null;
        // params must be a ChatSession[]; only its id is sent.
        ChatSession session = ((ChatSession[]) params)[0];
        StringBuilder sb = new StringBuilder("https://www.chat.example/ajaxchat/rpcservice/jsonrpcserver.php");
        sb.append("?data[method]=controller_ajaxchat.getChat");
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(getSessionKey());
        sb.append("&data[id][]=");
        sb.append(nextRequestId());
        sb.append("&data[params][0][id]=");
        sb.append(String.valueOf(session.id));
        sb.append("&data[params][0][pk]=");
        sb.append(getSessionKey());
        String url = sb.toString();
        String response = fetchResponseBody(url);

        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                // isNull is true for both a missing result key and an explicit JSON null, so
                // neither case reaches getJSONObject, which would throw on them.
                if (!object.isNull("result")) {
                    object = object.getJSONObject("result");
                    if (object != null) {
                        result = new ChatUser();
                        result.userId = JsonUtils.getInt(object, "userID");
                        result.userName = JsonUtils.getString(object, "userName");
                        // Role defaults to 1 when absent, the same default LoadChatUsersTask
                        // applies to list entries.
                        result.userRole = JsonUtils.optInt(object, "userRole", 1);
                        result.channel = JsonUtils.getString(object, "channel");
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return result;
    }
}
