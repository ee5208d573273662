/*
 * Inflates the details_course_dialog layout and looks up its views once, keeping them in final
 * fields so callers can fill the dialog without further findViewById calls.
 */
package com.selmetec.internetacademy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmetec.internetacademy.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/** The view binding of layout details_course_dialog. */
public final class DetailsCourseDialogBinding {
    public final View root;
    public final TextView titleTextView, moduleCountTextView, unitCountTextView, startDateTextView, endDateTextView;
    public final HtmlTextView descriptionTextView;
    public final View dateGroup;

    /**
     * Private, so instances come only from inflate and every field refers to that layout's views.
     */
    private DetailsCourseDialogBinding(View root) {
        this.root = root;
        titleTextView = root.findViewById(R.id.titleTextView);
        descriptionTextView = root.findViewById(R.id.descriptionTextView);
        moduleCountTextView = root.findViewById(R.id.moduleCountTextView);
        unitCountTextView = root.findViewById(R.id.unitCountTextView);
        startDateTextView = root.findViewById(R.id.startDateTextView);
        endDateTextView = root.findViewById(R.id.endDateTextView);
        dateGroup = root.findViewById(R.id.dateGroup);
    }

    public static DetailsCourseDialogBinding inflate(LayoutInflater inflater) {
        // No parent is given and nothing is attached, so the caller must add the root to its
        // dialog; the root's layout params are not resolved against a parent here.
        return new DetailsCourseDialogBinding(inflater.inflate(R.layout.details_course_dialog, null, false));
    }

    public View getRoot() {
        return root;
    }
}
