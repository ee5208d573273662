/*
 * Fetches the messages of one chat channel from the chat RPC server and turns each element of
 * result.messages into a ChatMessage, keeping server order. The channel token and user id come
 * from a TaskParams.TokenParams. The return is always a List: it is empty when the body is null,
 * and when a JSON error occurs partway the messages parsed before it are still returned.
 */
package app.elearning.tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;

import model.ChatMessage;

public abstract class LoadChatMessagesTask extends WebTask {
    public static final String TAG = LoadChatMessagesTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        // The params array must be a TokenParams[]; token is used as the channel name and id as
        // the requesting user's id.
        TaskParams.TokenParams tokenParams = ((TaskParams.TokenParams[]) params)[0];

        List<ChatMessage> result = new ArrayList<>();
        StringBuilder sb = new StringBuilder("https://www.chat.example/ajaxchat/rpcservice/jsonrpcserver.php");
        sb.append("?data[method]=controller_ajaxchat.getMessages");
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(getSessionKey());
        sb.append("&data[id][]=");
        sb.append(nextRequestId());
        sb.append("&data[params][0][channel]=");
        sb.append(android.net.Uri.encode(tokenParams.token));
        sb.append("&data[params][0][userID]=");
        sb.append(String.valueOf(tokenParams.id));
        String url = sb.toString();
        String response = fetchResponseBody(url);

        if (response != null) {
            try {
                JSONArray array;
                JSONObject object = new JSONObject(response).getJSONObject("result");
                if (object != null) {
                    array = object.getJSONArray("messages");

                    // Message fields use lowercase keys (userid, username, userrole), unlike the
                    // camelCase keys read for a single chat user.
                    for (int i = 0; i < array.length(); i++) {
                        object = array.getJSONObject(i);
                        ChatMessage message = new ChatMessage();
                        message.id = JsonUtils.getInt(object, "id");
                        message.userId = JsonUtils.getInt(object, "userid");
                        message.userName = JsonUtils.getString(object, "username");
                        message.userRole = JsonUtils.getInt(object, "userrole");
                        JsonUtils.getString(object, "channel");
                        message.text = JsonUtils.getString(object, "text");
                        // time is kept as the server's string; no parsing or time zone conversion
                        // happens here.
                        message.time = JsonUtils.getString(object, "time");
                        result.add(message);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return result;
    }
}
