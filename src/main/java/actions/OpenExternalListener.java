/*
 * A click listener for a note row's delete button: the view's context must be the diary screen,
 * which receives the note to delete.
 */
package actions;

import android.view.View;

import app.dradetra.ui.DutyNote;

import com.selmetec.dls.features.user_services.learning_diary.DradeTraActivity;

/** Kind 10: deletes a note of the learning diary. */
public final class OpenExternalListener implements View.OnClickListener {
    /**
     * Held as Object; onClick casts it to DutyNote, so any other type fails with
     * ClassCastException.
     */
    public final Object target;
    public final int kind;

    public OpenExternalListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((DradeTraActivity) view.getContext()).deleteNote((DutyNote) target);
    }
}
