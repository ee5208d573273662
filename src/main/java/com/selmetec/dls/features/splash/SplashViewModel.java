/*
 * Holds the splash screen's background work. login queues a LoginTask on the app's shared
 * executor, and the activity observes loginLiveData for its outcome. ProfileTask, started by the
 * activity after a successful login, posts true to profileLiveData when it completes.
 */
package com.selmetec.dls.features.splash;

import account.LoginData;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.elearning.tasks.UserProfileTask;

import auth.login.LoginTask;

import com.selmetec.dls.DlsApp;

import java.util.concurrent.Executor;

import resource.Resource;

/** Runs the login in the background, then the profile refresh, and holds their results. */
public class SplashViewModel extends AndroidViewModel {
    public final Executor executor;

    public final LoginRepository repository;

    public final TokenStore tokenStore;

    public final MutableLiveData<Resource<LoginData>> loginLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> profileLiveData = new MutableLiveData<>();

    public SplashViewModel(Application application) {
        super(application);
        executor = ((DlsApp) application).executor;
        repository = new LoginRepository(application);
        tokenStore = new TokenStore(application);
    }

    public void login(String username, String password) {
        // The two empty strings sit between the username and password, in the same places where
        // LoginRepository.login takes openId and provider.
        executor.execute(new LoginTask(this, username, "", "", password));
    }

    /** Refreshes the signed-in user's profile (photo, settings) from the server. */
    public class ProfileTask extends UserProfileTask {
        @Override
        public Context getContext() {
            // The application context, so the task holds no reference to the activity.
            return getApplication();
        }

        @Override
        public void onPostExecute(Object result) {
            // Set whether or not the refresh succeeded, so the splash screen always moves on.
            profileLiveData.setValue(true);
        }
    }
}
