/*
 * Username and password sign-in, driven by SplashViewModel. login() reads the fields, shows the
 * progress bar and calls viewModel.login. The result arrives through loginLiveData in
 * showLoginResult. On success, that method starts the view model's ProfileTask, and any value on
 * profileLiveData then opens MainActivity and closes this screen. An error is shown in a dialog
 * tied to the password field. The register button opens RegisterActivity, and "forgot password"
 * opens PasswordResetDialog with the typed username passed along.
 */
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

import passwordreset.PasswordResetDialog;

import resource.Resource;

import ui.BaseActivity;

import util.EditTextUtils;

/** Username and password sign-in, with the ways to register and to reset a password. */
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
        // The value itself is ignored. Any emission moves on, and finish() removes the login
        // screen from the back stack.
        viewModel.profileLiveData.observe(this, loaded -> {
            MainActivity.start(this);
            finish();
        });
        findViewById(R.id.login_button).setOnClickListener(v -> login());
        findViewById(R.id.login_register_button).setOnClickListener(
                v -> startActivity(new Intent(this, RegisterActivity.class)));
        findViewById(R.id.login_forgot_password_button).setOnClickListener(v -> resetPassword());
    }

    public void login() {
        EditText usernameView = findViewById(R.id.login_username_edit_text);
        EditText passwordView = findViewById(R.id.login_password_edit_text);
        String username = EditTextUtils.getText(usernameView);
        String password = passwordView.getText().toString();
        progressBar.setVisibility(View.VISIBLE);
        viewModel.login(username, password);
    }

    public void showLoginResult(Resource<LoginData> result) {
        // The bar is hidden for every result. Only Success and Error lead to further action; any
        // other Resource value just hides the bar.
        progressBar.setVisibility(View.GONE);
        if (result instanceof Resource.Success) {
            // A successful sign-in alone does not leave this screen. The profile must load first,
            // and the profileLiveData observer handles that.
            viewModel.new ProfileTask().execute();
        } else if (result instanceof Resource.Error) {
            showMessage(findViewById(R.id.login_password_edit_text), ((Resource.Error<LoginData>) result).getMessage(this));
        }
    }

    public void resetPassword() {
        Bundle args = new Bundle();
        // The username field is passed under "arg_username" so the reset dialog can start filled
        // in.
        args.putString("arg_username", EditTextUtils.getText(findViewById(R.id.login_username_edit_text)));
        PasswordResetDialog dialog = new PasswordResetDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), PasswordResetDialog.TAG);
    }

    public void showMessage(View focusView, String message) {
        // The focusView goes to DialogHelper along with the app name, launcher icon, message and
        // OK label.
        DialogHelper.showDialog(this, getString(R.string.app_name), R.mipmap.ic_launcher, focusView, message, getString(R.string.ok));
    }
}
