/*
 * Decides the first screen at launch. Without both remembered credentials it opens the login
 * screen at once; otherwise SplashViewModel logs in again, a successful login starts the profile
 * refresh, and the main screen opens when that ends. Each screen it opens is followed by finish,
 * so the splash does not stay on the back stack.
 */
package com.selmetec.dls.features.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.DlsApp;

import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.main.MainActivity;

import resource.Resource;

import t6.PreferenceStore;

/** The launcher: signs in again with the remembered login, else sends the user to the login screen. */
public class SplashActivity extends AppCompatActivity {

    public SplashViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceStore prefs = ((DlsApp) getApplication()).prefs;
        String username = prefs.getString("login.username");
        String password = prefs.getString("login.password");
        // Either value missing counts as not logged in, and no network call is made.
        if (username == null || password == null) {
            LoginActivity.start(this);
            finish();
            return;
        }
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        viewModel.loginLiveData.observe(this, result -> {
            // Any Error, such as a wrong password or no connection, falls back to the login screen
            // with no retry.
            if (result instanceof Resource.Success) {
                // ProfileTask is an inner class, so it is created through this view model
                // instance.
                viewModel.new ProfileTask().execute();
            } else {
                LoginActivity.start(this);
                finish();
            }
        });
        // The Boolean's value is not checked: the main screen opens once the profile task
        // completes, whatever it got.
        viewModel.profileLiveData.observe(this, loaded -> {
            MainActivity.start(this);
            finish();
        });
        viewModel.login(username, password);
    }
}
