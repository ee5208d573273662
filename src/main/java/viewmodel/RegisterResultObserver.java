/*
 * Reacts to a registration result code. It clears the view model's pending result and restores the
 * form, then on code 0 opens the main screen as a fresh task, and for an error code shows a toast.
 */
package viewmodel;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.selmetec.dls.features.login.register.RegisterActivity;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.internetacademy.R;

import r3.RegisterRequest;

/** Shows the outcome of a registration: the new account is signed in, or the reason it was not. */
public class RegisterResultObserver implements Observer<Integer> {
    public final RegisterActivity activity;
    public final RegisterRequest request;
    public final RegisterViewModel viewModel;

    public RegisterResultObserver(RegisterActivity activity, RegisterRequest request, RegisterViewModel viewModel) {
        this.activity = activity;
        this.request = request;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Integer code) {
        // The result has been shown: the next tap sends a new request.
        viewModel.result = null;
        activity.progressBar.setVisibility(View.GONE);
        activity.signUpLayout.setEnabled(true);
        // 0 means the account was created and signed in.
        if (code == 0) {
            Toast.makeText(activity, activity.getString(R.string.register_success, request.username), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the back stack, so pressing back on the main
            // screen does not return to registration.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        // Error codes map by position: 1 is the connection, 2 a taken username, 3 not accepted and
        // 4 a refused login. For example, code 2 shows messages[1]; only codes 1 to 4 have a
        // message.
        int[] messages = {R.string.error_message_internet_connection, R.string.register_username_taken,
                R.string.register_not_accepted, R.string.register_login_refused};
        Toast.makeText(activity, messages[code - 1], Toast.LENGTH_LONG).show();
    }
}
