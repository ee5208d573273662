/*
 * Holds views of a dialog layout, assigned once in the constructor.
 */
package app.ui;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

public final class DialogViews {

    public final FrameLayout container;
    public final Button button;
    public final RadioGroup group;
    public final TextView title;
    public final ProgressBar progress;
    public final Button secondaryButton;

    /**
     * The title and button2 arguments are not stored. The field title gets progressBar, group gets
     * progress, progress gets secondaryButton, and secondaryButton gets group.
     */
    public DialogViews(FrameLayout root, Button button, TextView title, TextView button2, RadioGroup progress, TextView progressBar, ProgressBar secondaryButton, Button group) {
        this.container = root;
        this.button = button;
        this.group = progress;
        this.title = progressBar;
        this.progress = secondaryButton;
        this.secondaryButton = group;
    }

}
