/*
 * Signs up a new account and then logs into it, returning an Integer status code whose meanings
 * are noted inline. The username is first checked as free, then registered through the Retrofit
 * WebApi, then logged in, and a failure at any step ends the chain. The RegisterRequest passed in
 * is kept in userData and refreshed from the login response. onPostExecute later makes it the
 * app's user and stores the login key, username and password, but only when a non-empty key came
 * back.
 */
package app.elearning.tasks;

import android.net.Uri;
import android.util.Log;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.WebApi;
import com.selmetec.dls.features.splash.TokenStore;

import java.io.IOException;

import util.JsonUtils;

import org.json.JSONObject;

import r3.RegisterRequest;

import retrofit2.Call;
import retrofit2.Response;

import t3.ApiClient;

import t6.PreferenceStore;

public abstract class LoginTask extends WebTask {
  public static final String TAG = LoginTask.class.getSimpleName();

  public RegisterRequest userData;

  @Override
  public Object doInBackground(Object[] params) {
  	userData = (RegisterRequest) params[0];
  	// Clearing the key first means any early return leaves it null, so onPostExecute saves nothing
  	// for codes 1 to 4.
  	userData.loginKey = null;
  	
    String data  = "https://www.portal.example/dl/service/RPCHandler.php?data[method]=" + "JsonLogin.checkUsername" +
        "&data[licence][]=" +
        "&data[id][]=" + nextRequestId() +
        "&data[params][0][username]=" + Uri.encode(userData.username);

    JSONObject jsonInfo = parseResponse(fetchResponseBody(data)).result;

    if(jsonInfo == null) return 1; // connection problem or invalid data format
    boolean isFree = JsonUtils.optInt(jsonInfo, "free", 0) == 1;
    if(!isFree) return 2; // username already exists

    WebApi webApi = ApiClient.from(getContext()).webApi();

		Call<okhttp3.ResponseBody> call = webApi.registerUser("JsonLogin.registerUser", "", 1, userData.firstName,
				userData.lastName, userData.username, userData.email, userData.password, userData.receiveNotifications ? 1 : 0, "ia");

		String httpResponse = null;
		try {
			// Runs the registration call synchronously; a non-2xx reply, an empty body or an
			// IOException leaves httpResponse null for the parsing below.
			Response<okhttp3.ResponseBody> response = call.execute();
			if(response.isSuccessful()) {
				okhttp3.ResponseBody body = response.body();
				if (body != null)
					httpResponse = body.string();
			}
		} catch(IOException e) {
			Log.e(TAG, "JsonLogin.registerUser", e);
		}

		jsonInfo = parseResponse(httpResponse).result;

    if(jsonInfo == null) return 1; // connection problem or invalid data format
    boolean isRegistered = JsonUtils.optInt(jsonInfo, "registered", 0) == 1;

    if(!isRegistered) return 3; // registration not accepted

    data = "data[method]=" + "JsonLogin.loginUser" +
        "&data[licence][]=" +
        "&data[licence][]=false" +
        "&data[id][]=" + nextRequestId() +
        "&data[params][]=" + Uri.encode(userData.username) +
        "&data[params][]=" + Uri.encode(userData.password);

    // Unlike the username lookup above, the query is passed apart from the endpoint URL to the
    // two-argument fetchResponseBody.
    JsonResult result = parseResponse(fetchResponseBody("https://www.portal.example/dl/service/RPCHandler.php", data));
    jsonInfo = result.result;
    if(jsonInfo == null) return 4; // login data not accepted

		userData.email = JsonUtils.getString(jsonInfo, "Email");
		userData.firstName = JsonUtils.getString(result.result, "Ime");
		userData.lastName = JsonUtils.getString(result.result, "Prezime");
		userData.uid = JsonUtils.getString(result.result, "UID");
    JsonUtils.getString(result.result, "lang");
    result.result.optInt("PrihvatioKodeks", 0);
    userData.loginKey = JsonUtils.getString(result.result, "pk");

    return 0;
  }

  public void onPostExecute(Integer result) {
  	super.onPostExecute(result);
  	DlsApp app = getApp();
	boolean hasLoginKey = userData.loginKey != null && userData.loginKey.length() > 0;
	if(hasLoginKey) {
  	app.getAuth().user = userData;
    new TokenStore(app).save(userData.loginKey);
    PreferenceStore prefs = app.prefs;
		prefs.putString("login.username", userData.username);
    prefs.putString("login.password", userData.password);
	}
  }

  @Override
  public void onPostExecute(Object result) {
    // The framework-facing overload casts to Integer and delegates, which matches the boxed status
    // code doInBackground returns.
    onPostExecute((Integer) result);
  }
}
