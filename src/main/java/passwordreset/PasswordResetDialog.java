package passwordreset;

import repository.CourseRepository;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;
import com.selmetec.internetacademy.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * This dialog shows the confirm dialog for password reset.
 * If a username is given it is filled in, otherwise the username field gets the focus.
 */
public class PasswordResetDialog extends DialogFragment {

    public static final String TAG = PasswordResetDialog.class.getSimpleName();

    /**
     * This is PasswordReset view model
     */
    public PasswordResetViewModel viewModel;

    /**
     * This is username
     */
    public String username;

    /**
     * This is username edit text
     */
    public TextInputEditText usernameEdit;

    /**
     * This is message text
     */
    public TextView messageView;

    /**
     * This is cancel button
     */
    public Button cancelButton;

    /**
     * This is reset button
     */
    public Button resetButton;

    /**
     * This is view email button
     */
    public Button viewMailButton;

    /**
     * This is loading progressBar
     */
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the dialog style
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

        // onViewCreated calls isEmpty on this value, so the "arg_username" argument must be
        // present and not null.
        this.username = requireArguments().getString("arg_username");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_password_reset, container, false);

        // Initialize all views
        usernameEdit = view.findViewById(R.id.dialog_password_reset_username_edit_text);
        messageView = view.findViewById(R.id.dialog_password_reset_message_text_view);
        cancelButton = view.findViewById(R.id.dialog_password_reset_cancel_button);
        resetButton = view.findViewById(R.id.dialog_password_reset_reset_button);
        viewMailButton = view.findViewById(R.id.dialog_password_reset_view_mail_button);
        progressBar = view.findViewById(R.id.progress_bar);

        return view;
    }

    /**
     * The ViewModel is scoped to this fragment, so its result outlives view recreation. The
     * observer is attached before any request can be sent.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Retrieve the ViewModel
        viewModel = new ViewModelProvider(
                this).get(PasswordResetViewModel.class);

        // Observe the password reset result
        viewModel.result.observe(getViewLifecycleOwner(), new Observer<ResultVA>() {
            @Override
            public void onChanged(ResultVA result) {
                setCancelable(true);

                // Hide loading view
                progressBar.setVisibility(View.INVISIBLE);

                resetButton.setEnabled(true); // Re-enable the reset button

                // The callback posts null on failure or on an unsuccessful response, and that
                // shows the error text. Only a response of exactly 1 counts as success, which
                // swaps the reset button for the mail button.
                if (result != null && result.result != null &&
                        (Integer) result.result.response == 1) {
                    messageView.setText(R.string.dialog_password_reset_success_message);
                    resetButton.setVisibility(View.GONE);
                    viewMailButton.setVisibility(View.VISIBLE);
                } else {
                    // The reset button is shown again so the user can retry.
                    messageView.setText(R.string.dialog_password_reset_error_message);
                    viewMailButton.setVisibility(View.GONE);
                    resetButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Automatically set the username if it is provided
        usernameEdit.setText(username);
        // An empty username leaves the field blank and focused for typing.
        if (username.isEmpty()) {
            usernameEdit.requestFocus();
        }

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or blank username returns without sending any request.
                Editable editable = usernameEdit.getText();
                if (editable == null) return;
                // Surrounding whitespace is dropped before the name is sent.
                String username = editable.toString().trim();
                if (username.isEmpty()) return;

                // Show loading view
                progressBar.setVisibility(View.VISIBLE);

                // Send the reset request, the callback posts the result to the view model
                PasswordResetViewModel model = viewModel;
                CourseRepository repository = model.repository;
                MutableLiveData<ResultVA<Integer>> liveData = model.mutableResult;
                // The callback posts into mutableResult, which is the same instance the observer
                // above watches through result.
                repository.apiClient.getApiService()
                        .resetPassword("ResetPasswordServis.sendConfirmationMail", 1, username)
                        .enqueue(new ResetPasswordCallback(repository, liveData));
            }
        });

        viewMailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open an email application to check the email inbox
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // ACTION_MAIN with CATEGORY_APP_EMAIL opens an email app's main screen, not a
                // compose screen.
                intent.addCategory(Intent.CATEGORY_APP_EMAIL);
                startActivity(intent);

                // Dismiss the dialog
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
