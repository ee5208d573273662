/*
 * Observes the extension price lookup for ExtendCourseDialog. On success it either shows why the
 * course cannot be extended, or loads the prices into the dialog's PeriodAdapter and wires up
 * choosing a period and continuing. On error it shows the error message in a toast. Any other
 * Resource, or null, matches neither branch and is ignored.
 */
package app.course;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import course.extension.ExtendCourseViewModel;
import course.extension.ExtendPaymentData;
import resource.Resource;
import listeners.ContinueClickListener;

import java.util.List;

public final class ExtendCourseObserver implements Observer {


    public ExtendCourseObserver(TextView textView, ExtendCourseDialog extendCourseDialog, ListView listView, Button button) {
        this.messageView = textView;
        this.owner = extendCourseDialog;
        this.optionsList = listView;
        this.confirmButton = button;
    }

    public final TextView messageView;
    public final ExtendCourseDialog owner;
    public final ListView optionsList;
    public final Button confirmButton;


    @Override
    public final void onChanged(Object obj) {

        TextView textView = this.messageView;
        ExtendCourseDialog extendCourseDialog = this.owner;
        ListView listView = this.optionsList;
        Button button = this.confirmButton;

        Resource result = (Resource) obj;
        h6.d_2.g(extendCourseDialog, "this$0");
        if (result instanceof Resource.Success) {
            Resource.Success value = (Resource.Success) result;
            if (!((ExtendPaymentData) value.data).getCanExtend()) {
                textView.setText(((ExtendPaymentData) value.data).getForbiddenReason());
                ExtendCourseViewModel extendCourseViewModel = extendCourseDialog.extendCourseViewModel;
                if (extendCourseViewModel == null) {
                    h6.d_2.z("extendCourseViewModel");
                    throw null;
                }
                // Sets the view model's prices result to null once the reason for refusal is
                // shown.
                extendCourseViewModel.mutablePricesResult.setValue(null);
            } else {
                ExtendCourseDialog.PeriodAdapter periodAdapter = extendCourseDialog.periodAdapter;
                h6.d_2.e(periodAdapter);
                List<ExtendPaymentData.Price> prices = ((ExtendPaymentData) value.data).getPrices();
                // periods is cleared and refilled in place, then given a fresh selection array of
                // the new size. This keeps positions in periods, selection and the prices list
                // aligned. Every entry starts unselected because new boolean arrays are all false.
                periodAdapter.periods.clear();
                periodAdapter.periods.addAll(prices);
                periodAdapter.selection = new boolean[periodAdapter.periods.size()];
                periodAdapter.notifyDataSetChanged();
                // The listener keeps this Success result, so a clicked list position maps back
                // into these same prices.
                listView.setOnItemClickListener(new ExtendOptionClickListener(extendCourseDialog, result, button, textView));
                button.setOnClickListener(new ContinueClickListener(extendCourseDialog, 9));
            }
        } else if (result instanceof Resource.Error) {
            Toast.makeText(extendCourseDialog.getContext(), ((Resource.Error) result).getMessage(extendCourseDialog.requireContext()), Toast.LENGTH_LONG).show();
        }
    }
}
