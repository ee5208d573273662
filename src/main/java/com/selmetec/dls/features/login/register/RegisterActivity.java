/*
 * Collects a sign-up form and turns it into a registration request. onCreate inflates the layout,
 * keeps the sign-up button and progress bar in fields, wires the button to onClick and blanks some
 * inputs. onClick checks the fields in a fixed order and stops at the first problem. It then
 * applies a minimum username length, builds a RegisterRequest and hands it to the activity-scoped
 * RegisterViewModel. The outcome comes back through that view model's LiveData to a
 * RegisterResultObserver, which also receives the request and the view model.
 */
package com.selmetec.dls.features.login.register;

import util.EditTextUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.internetacademy.R;

import viewmodel.RegisterResultObserver;
import viewmodel.RegisterViewModel;

import r3.RegisterRequest;

import dialog.DialogHelper;

import ui.BaseActivity;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept so the submit step can disable this button while a request is pending; it is the same
     * view that receives the clicks.
     */
    public LinearLayout signUpLayout;
    /**
     * Made visible just before the request is handed to the view model.
     */
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        signUpLayout = findViewById(R.id.layoutRegisterSignUpBtn);
        progressBar = findViewById(R.id.registerProgressBar);

        // The activity itself is the listener, so onClick filters by view id; after this the
        // username, email and password inputs are emptied and the lactEditText field is hidden
        // from the form.
        findViewById(R.id.layoutRegisterSignUpBtn).setOnClickListener(this);

        ((EditText) findViewById(R.id.editRegisterEmail)).setText("");
        ((EditText) findViewById(R.id.editRegisterPassword)).setText("");
        ((EditText) findViewById(R.id.editRegisterUsername)).setText("");
        ((EditText) findViewById(R.id.lactEditText)).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layoutRegisterSignUpBtn){
            // Set only by the final else branch, so any check that fails below leaves the form
            // unsubmitted.
            boolean valid = false;

            // First and last name are trimmed here directly, so an entry made only of spaces
            // counts as empty.
            if (((EditText) findViewById(R.id.editRegisterFirstName)).getText().toString().trim().length() == 0) {
                DialogHelper.showDialog(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editRegisterFirstName), getString(R.string.register_firstname_required), getString(R.string.ok));
            } else if (((EditText) findViewById(R.id.editRegisterLastName)).getText().toString().trim().length() == 0) {
                DialogHelper.showDialog(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editRegisterLastName), getString(R.string.register_lastname_required), getString(R.string.ok));
            } else if (EditTextUtils.getText((EditText) findViewById(R.id.editRegisterUsername)).length() == 0) {
                // Username, email and password are read through EditTextUtils; an empty username
                // opens a dialog, while a username containing a dot (checked next) only gets an
                // inline error on the field and still leaves valid false.
                DialogHelper.showDialog(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editRegisterUsername), getString(R.string.register_username_required), getString(R.string.ok));
            } else if (EditTextUtils.getText((EditText) findViewById(R.id.editRegisterUsername)).contains(".")) {
                ((EditText) findViewById(R.id.editRegisterUsername)).setError(getString(R.string.register_dot_not_allowed));
            } else if (EditTextUtils.getText((EditText) findViewById(R.id.editRegisterEmail)).length() == 0) {
                DialogHelper.showDialog(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editRegisterEmail), getString(R.string.register_email_required), getString(R.string.ok));
            } else if (EditTextUtils.getText((EditText) findViewById(R.id.editRegisterEmail2)).length() == 0) {
                DialogHelper.showDialog(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editRegisterEmail2), getString(R.string.register_email2_required), getString(R.string.ok));
            } else if (!EditTextUtils.getText((EditText) findViewById(R.id.editRegisterEmail)).equalsIgnoreCase(EditTextUtils.getText((EditText) findViewById(R.id.editRegisterEmail2)))) {
                // The two email entries are compared ignoring case, so values that differ only in
                // letter case pass; on a mismatch the dialog is tied to the first email field.
                DialogHelper.showDialog(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editRegisterEmail), getString(R.string.register_email_mismatch), getString(R.string.ok));
            } else if (((EditText) findViewById(R.id.editRegisterPassword)).getText().toString().trim().length() == 0) {
                DialogHelper.showDialog(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editRegisterPassword), getString(R.string.register_password_required), getString(R.string.ok));
            } else {
                // Reached only when every check above has passed.
                valid = true;
            }

            if (valid) {
                String first_name = EditTextUtils.getText((EditText) findViewById(R.id.editRegisterFirstName));
                String last_name = EditTextUtils.getText((EditText) findViewById(R.id.editRegisterLastName));
                String username = EditTextUtils.getText((EditText) findViewById(R.id.editRegisterUsername));
                // The length rule is applied only after the form passes: a 5-character username
                // gets an inline error and a toast, while a 6-character one goes on to the
                // request.
                if (username.length() < 6) {
                    ((EditText) findViewById(R.id.editRegisterUsername)).setError(getString(R.string.register_username_must_have));
                    Toast.makeText(this, R.string.register_username_must_have, Toast.LENGTH_SHORT).show();
                } else {
                    String email = EditTextUtils.getText((EditText) findViewById(R.id.editRegisterEmail));
                    String password = EditTextUtils.getText((EditText) findViewById(R.id.editRegisterPassword));

                    // Holds the values as read through EditTextUtils.
                    RegisterRequest request = new RegisterRequest(first_name, last_name, username, email, password);

                    progressBar.setVisibility(View.VISIBLE);
                    // A disabled view delivers no clicks, so further taps on the button do nothing
                    // while the request is pending.
                    signUpLayout.setEnabled(false);

                    // ViewModelProvider(this) returns the same instance for this activity on every
                    // tap and across configuration changes, so its result field works as the
                    // shared marker of a pending request.
                    RegisterViewModel registerViewModel = new ViewModelProvider(this).get(RegisterViewModel.class);
                    // The registration request starts only while none is pending
                    if (registerViewModel.result == null) {
                        registerViewModel.result = new MutableLiveData<>();
                        // The result holder is set before the task runs, so a tap while it is
                        // pending skips the task; RegisterResultObserver clears it once shown.
                        registerViewModel.new RegisterTask().execute(request);
                    }
                    // Bound to this activity's lifecycle, so the observer is dropped when the
                    // activity is destroyed; if the result already holds a value, the new observer
                    // receives it right away.
                    registerViewModel.result.observe(this, new RegisterResultObserver(this, request, registerViewModel));
                }
            }
        }
    }
}
