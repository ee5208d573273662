/*
 * Sends a support email through the LMS service and returns whether the server accepted it.
 * doInBackground takes the first EmailRequest and appends its URL-encoded subject, message and
 * sender address, plus the fixed client name Android, as positional params. It then reads a
 * boolean result from the JSON reply.
 */
package app.elearning.tasks;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import model.EmailRequest;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SendSupportEmailTask extends WebTask {
    public static final String TAG = SendSupportEmailTask.class
            .getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        // Only the first element is used, and params must be an EmailRequest array or the cast
        // fails.
        EmailRequest request = ((EmailRequest[]) params)[0];
        boolean result = false;
        String url = "https://lms.example/dl/service/RPCHandler.php"
                + "?data[method]=KontaktServis.sendEmailToSupport"
                + "&data[licence][]="
                + "&data[licence][]=" + getSessionKey()
                + "&data[id][]=" + nextRequestId()
                + "&data[params][]=" + encodeParam(request.subject)
                + "&data[params][]=" + encodeParam(request.message)
                + "&data[params][]=" + encodeParam(request.email)
                + "&data[params][]=Android";
        String responseBody = fetchResponseBody(url);
        if (responseBody != null) {
            try {
                JSONObject json = new JSONObject(responseBody);
                // A missing body, a null result or a parse error all leave the answer false.
                // getBoolean throws JSONException for a value that is neither a boolean nor the
                // text true or false, and the catch below handles it.
                if (!json.isNull("result") && json.getBoolean("result")) {
                    result = true;
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return Boolean.valueOf(result);
    }

    @Override
    public String getCallbackName() {
        // Overrides the WebTask callback name with one used only by this request.
        return "jsonpCallbackSendEmail";
    }

    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
