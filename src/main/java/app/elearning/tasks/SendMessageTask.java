/*
 * Sends one chat message to the chat server's RPC endpoint as a GET, with channel, user name and
 * text URI-encoded. It returns true only when the reply's result object has sent equal to 1. On
 * any other value, errorMessage takes the server's errorMessage, or null when there is none.
 */
package app.elearning.tasks;

import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;

public abstract class SendMessageTask extends WebTask <TaskParams.ChatSendParams, Void, Boolean>{

    public static final String logTag3 = SendMessageTask.class.getSimpleName();

    @Override
    public Boolean doInBackground(TaskParams.ChatSendParams ... params) {
        boolean result = false;

        TaskParams.ChatSendParams p = params[0];

        StringBuilder sb = new StringBuilder();

        // Despite its name, this is the chat endpoint URL that the query is appended to.
        final String callBack = "https://www.chat-server.example/ajaxchat/rpcservice/jsonrpcserver.php";

        sb.append(callBack);
        sb.append("?data[method]=controller_ajaxchat.sendMessage");
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(getSessionKey());
        sb.append("&data[id][]=");
        sb.append(nextRequestId());

        sb.append("&data[params][0][channel]=");
        sb.append(Uri.encode(p.channel));
        sb.append("&data[params][0][userID]=");
        sb.append(String.valueOf(p.userId));
        sb.append("&data[params][0][userName]=");
        sb.append(Uri.encode(p.userName));
        sb.append("&data[params][0][userRole]=");
        sb.append(String.valueOf(p.userRole));
        sb.append("&data[params][0][text]=");
        sb.append(Uri.encode(p.text));

        String url = sb.toString();
        String responseBody = fetchResponseBody(url);

        if(responseBody != null) {
            try {
                JSONObject root = new JSONObject(responseBody);
                // A reply without a result object throws here, so the task logs it and returns
                // false with errorMessage unchanged.
                JSONObject mainNode = root.getJSONObject("result");
                if(mainNode != null) {
                    // A missing sent is read as 0 and so counts as failure.
                    int i = JsonUtils.optInt(mainNode, "sent", 0);
                    result = i == 1;
                    if(!result) {
                        errorMessage = JsonUtils.optString(mainNode, "errorMessage", null);
                    }
                }
            } catch (JSONException e) {
                Log.e(logTag3, "doInBackground: ", e);
            }
        }

        return result;
    }
}
