/*
 * Runs a three-step chat handshake on the background thread and yields the chat session id as a
 * boxed int, or 0 on any failure. Each step builds an RPC query string from the current session
 * key and a fresh request id, fetches the body through fetchResponseBody, and reads the "result"
 * object. The insert id from the first call is kept for the final call, and the polled session id
 * gates that call, so the steps must run in this order.
 */
package app.elearning.tasks;

import android.util.Log;

import util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Salje AjaxChatServis.setStatusUser sa status=0; server vraca «insertId». Zatim se AjaxChatServis.zahtevJePrihvacen
 * poziva najvise 25 puta, na svakih 10 sec, dok ne vrati IDSesija. Na kraju se salje AjaxChatServis.setStatusUser
 * sa status=1 i id=insertId; vraca se IDSesija ako je "updated" 1, inace 0.
 */
public abstract class ChatStatusTask extends WebTask {
  public static final String TAG = ChatStatusTask.class.getSimpleName();
  
  @Override
  public Object doInBackground(Object[] params) {
    Thread.currentThread();
    
    // Stays 0 unless the final status update reports "updated" equal to 1; a JSON error at any
    // step, a null body, a non-positive insert id or a failed poll all leave it at 0.
    int insertIdResult = 0;

    String data  = "https://www.portal.example/dl/service/RPCHandler.php?data[method]=" + "AjaxChatServis.setStatusUser" +
        "&data[licence][]=" + "&data[licence][]=" +
        getSessionKey() + "&data[id][]=" +
        nextRequestId() + "&data[params][0][status]=" +
        0 + "&data[params][0][id]=" + 0;

    String httpResponse = fetchResponseBody(data);
    if(httpResponse != null) {
      try {
        JSONObject jsonObject = new JSONObject(httpResponse);
        if (!jsonObject.isNull("result")) {
          JSONObject jsonInfo = jsonObject.getJSONObject("result");
        
        if(jsonInfo != null) {
        	int insertId = JsonUtils.optInt(jsonInfo, "insertId", 0);
        	// A missing or zero insertId skips both the polling and the final update.
        	if(insertId > 0) {
          int maxAttempts = 25;
          int sessionId = 0;
          boolean isCombinationSuccessful = false;
          // Each pass uses up one attempt whether or not the request got a body, so a run of null
          // responses still ends after 25 tries.
          while(sessionId == 0 && maxAttempts > 0) {
	          maxAttempts--;

	          data = "https://www.portal.example/dl/service/RPCHandler.php?data[method]=" + "AjaxChatServis.zahtevJePrihvacen" +
	              "&data[licence][]=" + "&data[licence][]=" +
	              getSessionKey() + "&data[id][]=" +
	              nextRequestId();
            
	          httpResponse = fetchResponseBody(data);
	          if(httpResponse != null) {
              jsonObject = new JSONObject(httpResponse);
              if (!jsonObject.isNull("result")) {
              	jsonInfo = jsonObject.getJSONObject("result");

	            if(jsonInfo != null) {
	              sessionId = JsonUtils.optInt(jsonInfo, "IDSesija", 0);
	            }
            }
	          }
            
            // The sleep also follows the last failed attempt, so with no acceptance the loop makes
            // 25 requests and waits about 25 × 10 s = 250 s before giving up.
            if(sessionId == 0) {
	            try {
	              Thread.sleep(10000);
	            } catch (InterruptedException e) {
	              Log.e(TAG, "doInBackground: ", e);
	              // An interrupt stops polling with sessionId still 0, so the final update is
	              // skipped and 0 is returned.
	              break;
	            }
            }
          }

          // This request reports the user with status 1 under the id the first call returned.
          if(sessionId > 0) {
	          data = "https://www.portal.example/dl/service/RPCHandler.php?data[method]=" + "AjaxChatServis.setStatusUser" +
	              "&data[licence][]=" + "&data[licence][]=" +
	              getSessionKey() + "&data[id][]=" +
	              nextRequestId() + "&data[params][0][status]=" +
	              1 + "&data[params][0][id]=" + insertId;
	          
	          httpResponse = fetchResponseBody(data);
	          if(httpResponse != null) {
                jsonObject = new JSONObject(httpResponse);
                if (!jsonObject.isNull("result")) {
                	jsonInfo = jsonObject.getJSONObject("result");

	              if(jsonInfo != null) {
	                isCombinationSuccessful = JsonUtils.optInt(jsonInfo, "updated", 0) == 1;
	                  
	               if(isCombinationSuccessful) insertIdResult = sessionId;
	              }
              }
	          }
          }
        	}
        }
        }
      } catch(JSONException e) {
        Log.e(TAG, "doInBackground: ", e);
      }
    }

    return insertIdResult;
  }
}
