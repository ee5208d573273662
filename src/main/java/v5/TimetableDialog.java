/*
 * Builds an alert with the entry's title, one line for each non-null detail in the order note,
 * link and location, and a single OK button.
 */
package v5;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.selmetec.internetacademy.R;

/** The details of a timetable entry ("arg_timetable"): its note, link and location. */
public class TimetableDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The entry must be passed as a Parcelable under "arg_timetable", because the lines below
        // read its fields directly.
        TimetableEntry entry = requireArguments().getParcelable("arg_timetable");
        StringBuilder details = new StringBuilder();
        if (entry.note != null) {
            details.append(getString(R.string.timetable_note, entry.note)).append('\n');
        }
        if (entry.link != null) {
            details.append(getString(R.string.timetable_link, entry.link)).append('\n');
        }
        if (entry.location != null) {
            details.append(getString(R.string.timetable_location, entry.location)).append('\n');
        }
        // trim removes the last line's trailing newline, and with no details the message is empty.
        return new AlertDialog.Builder(requireContext()).setTitle(entry.title).setMessage(details.toString().trim())
                .setPositiveButton(R.string.ok, null).create();
    }
}
