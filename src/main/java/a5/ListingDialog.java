package a5;

import androidx.fragment.app.DialogFragment;

/** A dialog listing entries to choose from; the listener hears the chosen entry's value. */
public class ListingDialog extends DialogFragment {
    public Listener listener;

    public interface Listener {
        void onListingSelected(Object value);
    }
}
