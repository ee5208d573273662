package com.selmetec.dls.features.login;

import account.LoginData;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.features.login.register.RegisterActivity;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.splash.SplashViewModel;
import com.selmetec.internetacademy.R;

import dialog.DialogHelper;

import resource.Resource;

import ui.BaseActivity;

import util.EditTextUtils;

/** Username and password sign-in, with the ways to register. */
public class LoginActivity extends BaseActivity {

    public SplashViewModel viewModel;
    public ProgressBar progressBar;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        progressBar = findViewById(R.id.login_progress_bar);
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        viewModel.loginLiveData.observe(this, this::showLoginResult);
        findViewById(R.id.login_button).setOnClickListener(v -> login());
        findViewById(R.id.login_register_button).setOnClickListener(
                v -> startActivity(new Intent(this, RegisterActivity.class)));
    }

    public void login() {
        EditText usernameView = findViewById(R.id.login_username_edit_text);
        EditText passwordView = findViewById(R.id.login_password_edit_text);
        String username = EditTextUtils.getText(usernameView);
        String password = passwordView.getText().toString();
        if (username.isEmpty()) {
            showMessage(usernameView, getString(R.string.login_username_required));
        } else if (password.isEmpty()) {
            showMessage(passwordView, getString(R.string.login_password_required));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            viewModel.login(username, password);
        }
    }

    public void showLoginResult(Resource<LoginData> result) {
        progressBar.setVisibility(View.GONE);
        if (result instanceof Resource.Success) {
            MainActivity.start(this);
            finish();
        } else if (result instanceof Resource.Error) {
            showMessage(findViewById(R.id.login_password_edit_text), ((Resource.Error<LoginData>) result).getMessage(this));
        }
    }

    public void showMessage(View focusView, String message) {
        DialogHelper.showDialog(this, getString(R.string.app_name), R.mipmap.ic_launcher, focusView, message, getString(R.string.ok));
    }
}
