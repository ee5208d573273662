package com.selmetec.dls.features.splash;

import account.LoginData;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import auth.login.LoginTask;

import com.selmetec.dls.DlsApp;

import java.util.concurrent.Executor;

import resource.Resource;

/** Runs the login in the background and holds its result. */
public class SplashViewModel extends AndroidViewModel {
    public final Executor executor;

    public final LoginRepository repository;

    public final TokenStore tokenStore;

    public final MutableLiveData<Resource<LoginData>> loginLiveData = new MutableLiveData<>();

    public SplashViewModel(Application application) {
        super(application);
        executor = ((DlsApp) application).executor;
        repository = new LoginRepository(application);
        tokenStore = new TokenStore(application);
    }

    public void login(String username, String password) {
        executor.execute(new LoginTask(this, username, "", "", password));
    }
}
