/*
 * Dialog with a numeric password field; pressing OK compares the typed text with the PIN held in
 * the activity's MainViewModel. A match marks that PIN unlocked and passes FinanceActivity to
 * StringBuilderUtil.open; any other entry shows a toast.
 */
package p4;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import a3.StringBuilderUtil;

import com.selmetec.dls.features.finance.FinanceActivity;
import com.selmetec.internetacademy.R;

import h5.MainViewModel;

/** Asks for the finance PIN; the right one unlocks it and opens the finance screen. */
public class FinancePinDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText pinView = new EditText(requireContext());
        // A fixed id lets the framework save and restore the typed text with the view.
        pinView.setId(R.id.finance_pin_edit_text);
        pinView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.finance_pin_title)
                .setView(pinView)
                .setPositiveButton(R.string.ok, (dialog, which) -> check(pinView.getText().toString()))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public void check(String entered) {
        // The view model is scoped to the activity, so this is the PIN object the activity holds;
        // a missing PIN counts as a wrong entry.
        FinancePin pin = new ViewModelProvider(requireActivity()).get(MainViewModel.class).currentPin.getValue();
        if (pin != null && entered.equals(pin.pin)) {
            // The flag is set on the shared object itself, so isUnlocked reports true to everyone
            // holding it.
            pin.unlocked = true;
            StringBuilderUtil.open(requireActivity(), FinanceActivity.class);
        } else {
            Toast.makeText(requireContext(), R.string.finance_pin_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
