/*
 * Base for the app's RPC tasks. Subclasses build a query URL and call fetchResponseBody, which
 * runs the HTTP request from doInBackground, joins the response lines and strips the JSONP wrapper
 * named by getCallbackName. getSessionKey and nextRequestId supply the licence and id parameters
 * that the subclasses' query URLs carry. getContext, supplied by subclasses, gives access to
 * preferences and the application. Failures surface as a null body, and some subclasses report
 * server errors through errorMessage.
 */
package app.elearning.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.selmetec.dls.DlsApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;

public abstract class WebTask <Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{

    public static final String logTag = WebTask.class.getSimpleName();

    /**
     * Shared by every task instance; the pre-increment makes the first id 1, and each later call
     * returns one higher.
     */
    public static int requestCounter = 0;

    public String errorMessage;
    /**
     * Shared holder, created lazily by getInstance and needed to instantiate the inner parameter
     * classes.
     */
    public static TaskParams params;


    public static TaskParams getInstance() {
        if(params == null) {
            params = new TaskParams();
        }

        return params;
    }

    /**
     * Unwraps the body and, when it has a result member, stores the result object, or null when
     * result reads as "false". Empty or unparsable content gives a JsonResult with no result
     * assigned here.
     */
    public JsonResult parseResponse(String content) {
        JsonResult result = new JsonResult();
        try {
            String response = unwrapJsonp(content);

            if(response != null && response.length() > 0) {
                JSONObject root = new JSONObject(response);
                if(root.has("id")) {
                    Object o = root.get("id");
                    if(o instanceof JSONObject) {
                        JsonUtils.getInt(root, "id");
                    }
                    else if(o instanceof JSONArray) {
                        JSONArray array = (JSONArray) o;
                        if(array.length() > 0) {
                            Integer.parseInt((String) array.get(0));
                        }
                    }
                    else if(o instanceof String) {
                        Integer.parseInt((String) o);
                    }
                }
                if(root.has("time")) {
                    JsonUtils.getInt(root, "time");
                }
                if(root.has("result")) {
                    String resultStr = root.getString("result");
                    if(resultStr.equalsIgnoreCase("false")) {
                        result.result = null;
                        root.getString("error");
                    }
                    else {
                        result.result = root.getJSONObject("result");
                    }
                }
            }

        } catch (JSONException e) {
            Log.e(logTag, "getDlsResponse: ", e);
        }

        return result;
    }

    /**
     * For example, with the default callback, jsonpCallback({"a":1}); becomes {"a":1}. A body that
     * lacks either the prefix or the closing ");" is returned unchanged apart from a leading CRLF.
     */
    public final String unwrapJsonp(String responseBody) {
        String response = responseBody;
        if(response != null) {
            if(response.startsWith("\r\n")) {
                response = response.substring(2);
            }
            final String callBack = getCallbackName();
            if (response.startsWith(callBack + "(") && response.endsWith(");")) {
                response = response.substring((callBack + "(").length(), response.length() - 2);
            }
        }
        return response;
    }

    public DlsApp getApp() {
        Context ctxt = getContext();
        return ((DlsApp) ctxt.getApplicationContext());
    }

    /**
     * Reads the key from private preferences; when none is stored, the empty string is sent.
     */
    public String getSessionKey() {
        Context context = getContext();
        SharedPreferences preferences = context.getSharedPreferences(
                "web_preferences", Context.MODE_PRIVATE);
        String key = "web_preferences_pk";
        String sessionKey = preferences.getString(key, "");
        return sessionKey;
    }

    public int nextRequestId() {
        return ++requestCounter;
    }


    public String getCallbackName() {
        return "jsonpCallback";
    }

    /**
     * Despite its name, callBack is the full request URL.
     */
    public String fetchResponseBody(String callBack) {
        return fetchResponseBody(callBack, null);
    }

    /** With a form, the call is a POST carrying it as its urlencoded body, kept out of the address. */
    public String fetchResponseBody(String callBack, String form){
        HttpURLConnection conn = null;
        String outContent = null;

        try {
            URL url = new URL(callBack);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            StringBuilder result = new StringBuilder();

            // Lines are appended without separators, so newlines in the body are dropped.
            // getInputStream throws IOException on an HTTP error status, which leads to a null
            // return.
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }
            rd.close();

            outContent = result.toString();
            outContent = unwrapJsonp(outContent);

        } catch (IOException e) {
            // Covers a malformed URL, a connection failure and error statuses; outContent stays
            // null.
            Log.e(logTag, "getDlsResponseBody: ", e);
        }
        finally {
            // The connection is released on every path, including failures.
            if(conn != null) {
                conn.disconnect();
            }
        }

        return outContent;
    }

    /**
     * Subclasses must supply a Context; it is needed for the session key, getApp and the upload
     * client.
     */
    public abstract Context getContext();
}
