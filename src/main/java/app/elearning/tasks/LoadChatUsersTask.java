/*
 * Lists the users present in one chat channel by calling the chat RPC getUsers method and mapping
 * each entry of result.users to a ChatUser. Only id, name and role are filled in; channel is not
 * set on these objects. The return is always a List: empty on a null body, and holding only the
 * entries read so far if a JSON error stops the loop.
 */
package app.elearning.tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;

import model.ChatUser;

public abstract class LoadChatUsersTask extends WebTask {
    public static final String TAG = LoadChatUsersTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        // params must be a String[] whose first element is the channel token; it is URI-encoded
        // because it is free text.
        String token = ((String[]) params)[0];

        List<ChatUser> result = new ArrayList<>();
        StringBuilder sb = new StringBuilder("https://www.chat.example/ajaxchat/rpcservice/jsonrpcserver.php");
        sb.append("?data[method]=controller_ajaxchat.getUsers");
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(getSessionKey());
        sb.append("&data[id][]=");
        sb.append(nextRequestId());
        sb.append("&data[params][0][channel]=");
        sb.append(android.net.Uri.encode(token));
        String url = sb.toString();
        String response = fetchResponseBody(url);

        if (response != null) {
            try {
                JSONArray array;
                JSONObject object = new JSONObject(response).getJSONObject("result");
                if (object != null) {
                    array = object.getJSONArray("users");

                    for (int i = 0; i < array.length(); i++) {
                        object = array.getJSONObject(i);
                        ChatUser user = new ChatUser();
                        user.userId = JsonUtils.getInt(object, "userid");
                        user.userName = JsonUtils.getString(object, "username");
                        // Entries without userrole get role 1 instead of failing the whole list.
                        user.userRole = JsonUtils.optInt(object, "userrole", 1);
                        result.add(user);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return result;
    }
}
