/*
 * Holds a list screen's root ConstraintLayout, progress bar and RecyclerView.
 */
package app.ui;

import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list screen's view binding: the layout (owner), its progress bar (list) and its list (progress).
 */
public final class TokenRegistrationTask {

    public Object owner;
    public final int kind;
    public Object list;
    public Object progress;

    /**
     * kind is fixed at 1, so getRootLayout takes the case-1 branch, though every branch returns
     * owner cast to ConstraintLayout.
     */
    public TokenRegistrationTask(ConstraintLayout constraintLayout, ProgressBar progressBar, RecyclerView recyclerView) {
        kind = 1;
        owner = constraintLayout;
        list = progressBar;
        progress = recyclerView;
    }

    public final ConstraintLayout getRootLayout() {
        switch (kind) {
            case 1:
                return (ConstraintLayout)owner;
            case 2:
                return (ConstraintLayout)owner;
            default:
                return (ConstraintLayout)owner;
        }
    }
}
