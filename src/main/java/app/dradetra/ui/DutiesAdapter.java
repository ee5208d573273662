/*
 * Shows one row per Duty in a RecyclerView. onCreateViewHolder inflates the duty layout, checks
 * that all seven child views exist and wraps them in a CalendarStyle held by DutyViewHolder.
 * onBindViewHolder fills a row from the duty at its position. It shows the type and name, the
 * planned and recommended dates coloured by the duty, and either clickable date buttons for an
 * unfinished duty or the finish date for a finished one. The adapter reads its list directly, so
 * the item count follows that list.
 */
package app.dradetra.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.selmetec.internetacademy.R;

import java.util.ArrayList;

import listeners.ButtonClickListener;
import listeners.DateClickListener;
import app.ui.CalendarStyle;

public final class DutiesAdapter extends RecyclerView.Adapter<DutiesAdapter.DutyViewHolder> {

	public final ArrayList<Duty> duties;

	/**
	 * Provides a reference to the views for each data item.
	 * Complex data items may need more than one view per item, and you
	 * provide access to all the views for a data item in a view holder.
	 */
	public static final class DutyViewHolder extends RecyclerView.ViewHolder {
		public static final int DEFAULT_VIEW_TYPE = 0;
		public final CalendarStyle binding;
		public DutyViewHolder(final CalendarStyle binding) {
			// binding.dayBackground is the inflated root and becomes this holder's itemView.
			super((ConstraintLayout) binding.dayBackground);
			this.binding = binding;
		}
	}

	@Override
	public void onBindViewHolder(final DutyViewHolder holder, int position) {
		final Duty udp = duties.get(position);
		final TextView typeNameTextView = (TextView) holder.binding.todayBackground;
		typeNameTextView.setText(udp.getTypeAndName());

		final Button plannedDateButton = (Button) holder.binding.invalidDayText;
		plannedDateButton.setText(udp.formatDate(udp.getPlannedDate()));
		// getDateColor yields a color resource id, resolved against the row's context through
		// ContextCompat.
		plannedDateButton.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), udp.getDateColor(udp.getPlannedDate())));

		final Button recommendedDateButton = (Button) holder.binding.selectedDayText;
		recommendedDateButton.setText(udp.formatDate(udp.getRecommendedDate()));
		recommendedDateButton.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), udp.getDateColor(udp.getRecommendedDate())));

		final long finishDate = udp.getFinishedDate();
		final Button finishDateButton = (Button) holder.binding.rangeBackground;
		// A finish date of 0 means the duty is not finished yet.
		if (finishDate == 0L) {
			// INVISIBLE keeps the button's space in the layout, so the row's layout does not
			// change size.
			finishDateButton.setVisibility(View.INVISIBLE);
			// Both branches set visibility and clickability because holders are reused across
			// positions; otherwise a recycled row would keep the previous duty's state.
			plannedDateButton.setClickable(true);
			plannedDateButton.setOnClickListener(new ButtonClickListener(udp, 7));
			recommendedDateButton.setClickable(true);
			recommendedDateButton.setOnClickListener(new DateClickListener(udp, 11));
		} else {
			finishDateButton.setVisibility(View.VISIBLE);
			finishDateButton.setText(udp.formatDate(udp.getFinishedDate()));
			recommendedDateButton.setClickable(false);
			plannedDateButton.setClickable(false);
		}
	}

	@Override
	public int getItemCount() {
		return duties.size();
	}

	// Create new views (invoked by the layout manager)
	@Override
	public DutyViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
		final View view = LayoutInflater.from(root.getContext()).inflate(R.layout.item_learning_diary_duty, root, false);
		// missingId tracks the view being looked up, so the exception at the end names the first
		// one that is absent.
		int missingId = R.id.dutyTypeAndNameTextView;
		final TextView typeNameTextView = ViewBindings.findChildViewById(view, R.id.dutyTypeAndNameTextView);
		if (typeNameTextView != null) {
			missingId = R.id.finishDateButton;
			final Button finishDateButton = ViewBindings.findChildViewById(view, R.id.finishDateButton);
			if (finishDateButton != null) {
				missingId = R.id.finishedDateImageView;
				final ImageView finishedDateImageView = ViewBindings.findChildViewById(view, R.id.finishedDateImageView);
				if (finishedDateImageView != null) {
					missingId = R.id.plannedDateButton;
					final Button plannedDateButton = ViewBindings.findChildViewById(view, R.id.plannedDateButton);
					if (plannedDateButton != null) {
						missingId = R.id.plannedDateImageView;
						final ImageView plannedDateImageView = ViewBindings.findChildViewById(view, R.id.plannedDateImageView);
						if (plannedDateImageView != null) {
							missingId = R.id.recommendedDateButton;
							final Button recommendedDateButton = ViewBindings.findChildViewById(view, R.id.recommendedDateButton);
							if (recommendedDateButton != null) {
								missingId = R.id.recommendedDateImageView;
								final ImageView recommendedDateImageView = ViewBindings.findChildViewById(view, R.id.recommendedDateImageView);
								if (recommendedDateImageView != null) {
									final ConstraintLayout layout = (ConstraintLayout) view;
									final CalendarStyle binding = new CalendarStyle(layout, typeNameTextView, finishDateButton, finishedDateImageView,
											plannedDateButton, plannedDateImageView, recommendedDateButton, recommendedDateImageView);
									return new DutyViewHolder(binding);
								}
							}
						}
					}
				}
			}
		}
		// Reached only when one of the seven lookups returned null.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}

	public DutiesAdapter() {
		super();
		// Starts with an empty list.
		this.duties = new ArrayList<>();
	}

	// Provide a suitable constructor (depends on the kind of dataset)
	public DutiesAdapter(final ArrayList duties, final int mask) {
		super();
		// With bit 1 set the argument is ignored for a new empty list; otherwise the adapter keeps
		// the caller's list itself, so later changes to it show in getItemCount and binding.
		final ArrayList<Duty> list = (mask & 1) != 0 ? new ArrayList<>() : duties;
		this.duties = list;
	}

}
