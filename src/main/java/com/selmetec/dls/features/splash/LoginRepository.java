/*
 * Sends the username and password to the server's login call and turns the JSON reply into a
 * Resource. An HTTP failure, an empty body, a "result" of false or unparsable JSON becomes
 * Resource.Error. Otherwise the user is built from the "result" object and placed in the app
 * session, and the credentials are written to the preferences under login.username and
 * login.password, where the splash screen reads them on the next start.
 */
package com.selmetec.dls.features.splash;

import account.LoginData;

import android.content.Context;

import com.selmetec.dls.DlsApp;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import r3.RegisterRequest;

import resource.ApiException;
import resource.Resource;

import retrofit2.Response;

import t3.ApiClient;

import util.JsonUtils;

/** Logs a user in with JsonLogin.loginUser; on success the user becomes the session's and the login is remembered. */
public class LoginRepository {
    public final Context context;

    public LoginRepository(Context context) {
        this.context = context;
    }

    public Resource<LoginData> login(String username, String openId, String provider, String password) {
        try {
            Response<ResponseBody> response = ApiClient.getInstance(context).webApi()
                    .loginUser("JsonLogin.loginUser", "", "false", 1, username, password).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return new Resource.Error<>(new IOException("HTTP " + response.code()));
            }
            JSONObject root = new JSONObject(body.string());
            // A refused login answers "result": false, which optString turns into "false"; an
            // object result never matches, so only that case reports the "error" text as an
            // ApiException.
            if ("false".equalsIgnoreCase(root.optString("result"))) {
                return new Resource.Error<>(new ApiException(root.optString("error")));
            }
            // Throws JSONException when result is neither false nor an object; the catch below
            // turns that into an Error.
            JSONObject result = root.getJSONObject("result");
            RegisterRequest user = new RegisterRequest(JsonUtils.getString(result, "Ime"),
                    JsonUtils.getString(result, "Prezime"), username, JsonUtils.getString(result, "Email"), password);
            user.uid = JsonUtils.getString(result, "UID");
            // The "pk" value becomes the loginKey returned in LoginData alongside the user.
            user.loginKey = JsonUtils.getString(result, "pk");
            DlsApp app = (DlsApp) context.getApplicationContext();
            app.getSession().user = user;
            // Stored only after a successful login, so the splash screen never retries credentials
            // the server has refused.
            app.prefs.putString("login.username", username);
            app.prefs.putString("login.password", password);
            return new Resource.Success<>(new LoginData(user.loginKey, user));
        } catch (IOException | JSONException e) {
            return new Resource.Error<>(e);
        }
    }
}
