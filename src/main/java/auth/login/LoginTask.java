/*
 * Runs a login through the splash view model's repository and posts the Resource it returns to
 * loginLiveData, whatever its outcome. On Success it first saves the token from LoginData to
 * tokenStore, then asks FirebaseMessaging for the push token and registers a LoginResultCallback
 * holding the view model and this result. The posted value does not wait for that push-token
 * request.
 */
package auth.login;

import account.LoginData;

import com.selmetec.dls.features.splash.SplashViewModel;
import com.google.firebase.messaging.FirebaseMessaging;

import h6.d_2;

import resource.Resource;

public final class LoginTask implements Runnable {
    public final SplashViewModel owner;

    public final String username;

    public final String openId;

    public final String provider;

    public final String token;

    /**
     * Parameters shift against the field names: user fills openId, token fills provider and
     * password fills token.
     */
    public LoginTask( SplashViewModel viewModel,  String username,  String user,  String token,  String password) {
        this.owner = viewModel;
        this.username = username;
        this.openId = user;
        this.provider = token;
        this.token = password;
    }

    @Override
    public final void run() {
        SplashViewModel viewModel = this.owner;
        String username = this.username;
        String user = this.openId;
        String token = this.provider;
        String password = this.token;

        d_2.g(viewModel, "this$0");
        d_2.g(username, "$username");
        d_2.g(user, "$openId");
        d_2.g(token, "$provider");
        Resource<LoginData> result = viewModel.repository.login(username, user, token, password);
        if (result instanceof Resource.Success) {
            LoginData data = (LoginData) ((Resource.Success) result).data;
            viewModel.tokenStore.save(data.getToken());
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new LoginResultCallback(viewModel, result, 0));
        }
        viewModel.loginLiveData.postValue(result);
    }
}
