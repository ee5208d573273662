/*
 * Asks the chat server to delete one chat message and reports whether it was removed.
 * doInBackground builds a query from the first ChatParams (channel, user and message id), fetches
 * it through the inherited fetchResponseBody and reads result.deleted from the JSON reply.
 * encodeParam URL-encodes the text fields.
 */
package app.elearning.tasks;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;

public abstract class DeleteChatMessageTask extends WebTask {
    @Override
    public Object doInBackground(Object[] params) {
        // Only the first element of params is used, and the array must be a ChatParams array or
        // the cast fails.
        TaskParams.ChatParams chatParam = ((TaskParams.ChatParams[]) params)[0];
        String url = "https://chat.example/ajaxchat/rpcservice/jsonrpcserver.php"
                + "?data[method]=controller_ajaxchat.deleteMessage"
                + "&data[licence][]="
                + "&data[licence][]=" + getSessionKey()
                + "&data[id][]=" + nextRequestId()
                + "&data[params][0][channel]=" + encodeParam(chatParam.channel)
                + "&data[params][0][userID]=" + chatParam.userId
                + "&data[params][0][userName]=" + encodeParam(chatParam.userName)
                + "&data[params][0][userRole]=" + encodeParam(chatParam.userRole)
                + "&data[params][0][id]=" + chatParam.id;
        boolean result = false;
        // A null body skips parsing and leaves result false, the same answer as a refused delete.
        String responseBody = fetchResponseBody(url);
        if (responseBody != null) {
            try {
                JSONObject json = new JSONObject(responseBody);
                JSONObject resultObj = json.getJSONObject("result");
                if (resultObj != null) {
                    // Only a deleted value of exactly 1 counts as success, and a missing key
                    // defaults to 0. On failure the server's errorMessage, or null, is kept in the
                    // inherited errorMessage field.
                    result = JsonUtils.getIntOrDefault(resultObj, "deleted", 0) == 1 ? true : false;
                    if (!result) {
                        errorMessage = JsonUtils.getStringOrDefault(resultObj, "errorMessage", null);
                    }
                }
            } catch (JSONException e) {
                Log.e("DlsChatDeleteMessageTas", "doInBackground: ", e);
            }
        }
        return Boolean.valueOf(result);
    }

    /**
     * String.valueOf turns null into the text null before encoding, and every Java platform
     * supports UTF-8, so the IllegalStateException branch is not expected to run.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
