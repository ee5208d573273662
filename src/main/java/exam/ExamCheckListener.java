/*
 * Forwards each checkbox toggle to the default EventBus as an ExamCheckEvent, which carries the
 * holder's adapter position at the moment of the click and the new checked value.
 */
package exam;

import android.widget.CompoundButton;

public class ExamCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ExamRegistrationAdapter.ExamRegistrationViewHolder holder;

    public ExamCheckListener(ExamRegistrationAdapter adapter, final ExamRegistrationAdapter.ExamRegistrationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ExamCheckEvent(holder.getAdapterPosition(), isChecked));
    }
}
