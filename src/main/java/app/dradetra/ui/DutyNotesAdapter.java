/*
 * Shows one row per DutyNote in a RecyclerView. onCreateViewHolder inflates the note layout,
 * checks for the delete button, text view and edit button in that order, and wraps them in a
 * DutyNoteBinding held by DutyNoteViewHolder. onBindViewHolder sets the note's text and gives the
 * edit and delete buttons fresh listeners bound to that note. The list is read directly, so the
 * item count follows it.
 */
package app.dradetra.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.selmetec.internetacademy.R;

import java.util.ArrayList;

import actions.OpenExternalListener;
import binding.DutyNoteBinding;
import a4.PlayClickListener;

public final class DutyNotesAdapter extends RecyclerView.Adapter<DutyNotesAdapter.DutyNoteViewHolder> {

    public final ArrayList<DutyNote> notes;

    /**
     * Provides a reference to the views for each data item.
     * Complex data items may need more than one view per item, and you
     * provide access to all the views for a data item in a view holder.
     */
    public static final class DutyNoteViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_VIEW_TYPE = 0;
        public final DutyNoteBinding binding;
        public DutyNoteViewHolder(DutyNoteBinding binding) {
            // The binding's root view becomes this holder's itemView.
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public void onBindViewHolder(final DutyNoteViewHolder holder, final int position) {
        // Listeners are created on every bind with the current note, so a recycled row's buttons
        // act on the note now shown, not on the one shown before.
        final DutyNote dutyNote = notes.get(position);
		final TextView textView = (TextView) holder.binding.dutyNoteTextView;
		textView.setText(dutyNote.getText());

		final ImageButton editImageButton = (ImageButton) holder.binding.editDutyNoteImageButton;
		editImageButton.setOnClickListener(new PlayClickListener(dutyNote, 8));

		final ImageButton deleteImageButton = (ImageButton) holder.binding.deleteDutyNoteImageButton;
		deleteImageButton.setOnClickListener(new OpenExternalListener(dutyNote, 10));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public DutyNoteViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
        final View view = LayoutInflater.from(root.getContext()).inflate(R.layout.item_duty_note, root, false);
        // missingId tracks the view being looked up, so the exception at the end names the first
        // one that is absent.
        int missingId = R.id.deleteDutyNoteImageButton;
        final ImageButton deleteButton = ViewBindings.findChildViewById(view, R.id.deleteDutyNoteImageButton);
        if (deleteButton != null) {
            missingId = R.id.dutyNoteTextView;
            final TextView textView = ViewBindings.findChildViewById(view, R.id.dutyNoteTextView);
            if (textView != null) {
                missingId = R.id.editDutyNoteImageButton;
                final ImageButton editButton = ViewBindings.findChildViewById(view, R.id.editDutyNoteImageButton);
                if (editButton != null) {
                    final ConstraintLayout layout = (ConstraintLayout) view;
                    final DutyNoteBinding binding = new DutyNoteBinding(layout, deleteButton, textView, editButton, 3);
                    return new DutyNoteViewHolder(binding);
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public DutyNotesAdapter() {
        super();
        // Starts with an empty list.
        this.notes = new ArrayList<>();
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public DutyNotesAdapter(final ArrayList dutyNotes, final int mask) {
        super();
        // With bit 1 set the argument is ignored for a new empty list; otherwise the adapter keeps
        // the caller's list itself, so later changes to it show in getItemCount and binding.
        final ArrayList<DutyNote> list = (mask & 1) != 0 ? new ArrayList<>() : dutyNotes;
        this.notes = list;
    }

}
