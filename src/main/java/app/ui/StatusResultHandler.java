package app.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A screen's view binding; the fields change meaning with the constructor: root is the layout, content its list
 * or player view, progress its progress bar.
 */
public final class StatusResultHandler {
    public final int kind;
    public Object progress;
    public Object root;
    public Object content;

    /**
     * Every branch casts root to FrameLayout. The cast throws when root holds a ViewGroup that is
     * not a FrameLayout.
     */
    public FrameLayout getRoot() {
        switch (kind) {
            case 0:
                return (FrameLayout) root;
            case 1:
                return (FrameLayout) root;
            default:
                return (FrameLayout) root;
        }
    }

    public StatusResultHandler(ViewGroup group, ProgressBar bar, RecyclerView view, int kind) {
        this.kind = kind;
        root = group;
        progress = bar;
        content = view;
    }

    public StatusResultHandler(FrameLayout layout, ViewGroup group, ProgressBar bar, int kind) {
        this.kind = kind;
        root = layout;
        content = group;
        progress = bar;
    }
}
