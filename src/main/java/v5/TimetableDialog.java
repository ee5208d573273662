package v5;

import androidx.fragment.app.DialogFragment;

/** The details of a timetable entry ("arg_timetable"). */
public class TimetableDialog extends DialogFragment {
}
