package com.selmetec.dls.features.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selmetec.dls.features.login.LoginActivity;

/** The launcher: sends the user to the login screen. */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.start(this);
        finish();
    }
}
