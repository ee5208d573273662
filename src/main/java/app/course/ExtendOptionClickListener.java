/*
 * Handles a tap on an extension period in ExtendCourseDialog. It makes the tapped row the only
 * selected one, stores the matching price as the dialog's extendPeriod, enables the confirm
 * button, and writes the price and day count into the message view.
 */
package app.course;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.selmetec.internetacademy.R;

import course.extension.ExtendPaymentData;
import resource.Resource;
import util.StringBuilderProvider;

public final class ExtendOptionClickListener implements AdapterView.OnItemClickListener {
    public final ExtendCourseDialog owner;
    public final Resource result;
    public final Button button;
    public final TextView messageView;

    public ExtendOptionClickListener(ExtendCourseDialog extendCourseDialog, Resource resource, Button button, TextView textView) {
        this.owner = extendCourseDialog;
        this.result = resource;
        this.button = button;
        this.messageView = textView;
    }


    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ExtendCourseDialog extendCourseDialog = this.owner;
        Resource resource = this.result;
        Button button = this.button;
        TextView textView = this.messageView;

        h6.d_2.g(extendCourseDialog, "this$0");
        ExtendCourseDialog.PeriodAdapter periodAdapter = extendCourseDialog.periodAdapter;
        h6.d_2.e(periodAdapter);
        int length = periodAdapter.getSelection().length;
        for (int index = 0; index < length; index++) {
            // Single choice: with three periods and a tap at position 1, the selection becomes
            // false, true, false.
            periodAdapter.getSelection()[index] = index == i;
        }
        periodAdapter.notifyDataSetChanged();
        // The result must be a Resource.Success, as this cast requires. ExtendCourseObserver
        // creates this listener only in its success branch. Position i is valid because the
        // adapter was filled from this same prices list.
        extendCourseDialog.extendPeriod = (ExtendPaymentData.Price) ((ExtendPaymentData) ((Resource.Success) resource).data).getPrices().get(i);
        button.setEnabled(true);
        String template = extendCourseDialog.getString(R.string.course_extend_payment_2);
        h6.d_2.f(template, "getString(R.string.course_extend_payment_2)");
        // Argument order matters for the template: the price goes first and the number of days
        // second.
        Object[] objArr = new Object[2];
        ExtendPaymentData.Price price = extendCourseDialog.extendPeriod;
        h6.d_2.e(price);
        objArr[0] = price.getPrice();
        ExtendPaymentData.Price price1 = extendCourseDialog.extendPeriod;
        h6.d_2.e(price1);
        objArr[1] = price1.getDays();

        StringBuilderProvider.setFormattedText(objArr, 2, template, "format(format, *args)", textView);
    }
}
