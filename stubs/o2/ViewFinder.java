package o2;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** Stand-in for the app's shrunk name of androidx.viewbinding.ViewBindings: hands on to it (its call lines stay). */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
