/*
 * Sends a chat-server RPC request that removes one user from a channel and returns true only when
 * the server reports kicked == 1. The acting user's channel, id, name and role, and the id of the
 * user to remove, all come from a single TaskParams.ChatMsgParams. On refusal the server's
 * errorMessage is copied into the inherited field. A null body or malformed JSON yields false.
 */
package app.elearning.tasks;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;

public abstract class KickChatUserTask extends WebTask {
    public static final String TAG = KickChatUserTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        boolean result = false;
        // The first element must be a ChatMsgParams; its id field names the user to kick, while
        // userId, userName and userRole describe the caller.
        TaskParams.ChatMsgParams chatParams = (TaskParams.ChatMsgParams) params[0];
        StringBuilder sb = new StringBuilder("https://www.chat.example/ajaxchat/rpcservice/jsonrpcserver.php");
        sb.append("?data[method]=controller_ajaxchat.kickUser");
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(getSessionKey());
        sb.append("&data[id][]=");
        sb.append(nextRequestId());
        sb.append("&data[params][0][channel]=");
        // Channel and user name are free text, so they are URI-encoded; the numeric fields are
        // appended as plain decimal strings.
        sb.append(android.net.Uri.encode(chatParams.channel));
        sb.append("&data[params][0][userID]=");
        sb.append(String.valueOf(chatParams.userId));
        sb.append("&data[params][0][userName]=");
        sb.append(android.net.Uri.encode(chatParams.userName));
        sb.append("&data[params][0][userRole]=");
        sb.append(String.valueOf(chatParams.userRole));
        sb.append("&data[params][0][kickUserID]=");
        sb.append(String.valueOf(chatParams.id));
        String url = sb.toString();

        String response = fetchResponseBody(url);
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response).getJSONObject("result");
                if (object != null) {
                    boolean success = JsonUtils.optInt(object, "kicked", 0) == 1;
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
