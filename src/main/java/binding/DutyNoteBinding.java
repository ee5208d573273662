/*
 * Keeps the views of one diary note row, the note text and its edit and delete image buttons, so a
 * list adapter can bind a note without lookups.
 */
package binding;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The view binding of item_duty_note. */
public final class DutyNoteBinding {
    public final ConstraintLayout root;
    public final ImageButton deleteDutyNoteImageButton;
    public final TextView dutyNoteTextView;
    public final ImageButton editDutyNoteImageButton;

    /**
     * kind is accepted and not stored; the three views are kept as passed.
     */
    public DutyNoteBinding(ConstraintLayout root, ImageButton deleteDutyNoteImageButton, TextView dutyNoteTextView,
                           ImageButton editDutyNoteImageButton, int kind) {
        this.root = root;
        this.deleteDutyNoteImageButton = deleteDutyNoteImageButton;
        this.dutyNoteTextView = dutyNoteTextView;
        this.editDutyNoteImageButton = editDutyNoteImageButton;
    }

    /**
     * Returns the row's top view, the one a list holder wraps.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
