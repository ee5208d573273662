/*
 * Binds exams that are open for registration to rows with a checkbox. An exam that is already
 * applied is shown checked and disabled. Every other row takes its checked value from
 * checkedStates, an array owned by the fragment and shared by reference. When the user toggles a
 * box, the change goes through ExamCheckListener to the event bus, and the fragment writes it into
 * that same array. So the next bind of a recycled row shows the value the user chose.
 */
package exam;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.internetacademy.R;

import java.util.List;

import a3.StringBuilderUtil;
import model.RegistrationExam;

public class ExamRegistrationAdapter extends RecyclerView.Adapter {
    public List<RegistrationExam> items;
    /**
     * This is the fragment's own array, not a copy. It is indexed by adapter position, so its
     * length must match items. While it is null, enabled rows simply show the applied value, which
     * is false.
     */
    public boolean[] checkedStates;

    /**
     * Resolves the format strings, texts and colors once per holder. Each bind then only formats
     * and sets them.
     */
    public static class ExamRegistrationViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView priceView;
        public TextView registrationsView;
        public TextView appliedView;
        public CheckBox checkBox;

        public String registrationsFormat;
        public String priceFormat;
        public String appliedText;
        public String notAppliedText;
        public int appliedColor;
        public int notAppliedColor;

        public ExamRegistrationViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.item_registration_exam_name);
            priceView = itemView.findViewById(R.id.item_registration_exam_price);
            registrationsView = itemView.findViewById(R.id.item_registration_exam_registrations_count);
            appliedView = itemView.findViewById(R.id.item_registration_exam_applied);
            checkBox = itemView.findViewById(R.id.item_registration_exam_checkbox);

            // Both format strings are filled in with String.format in onBindViewHolder, one with
            // the registration count and one with the price.
            registrationsFormat = itemView.getContext().getString(R.string.exams_registrations_count);
            priceFormat = itemView.getContext().getString(R.string.exams_price);
            appliedText = itemView.getContext().getString(R.string.exams_exam_registration_status_applied);
            notAppliedText = itemView.getContext().getString(R.string.exams_exam_registration_status_not_applied);
            appliedColor = androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.green);
            notAppliedColor = androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.red);
        }
    }

    public ExamRegistrationAdapter(List<RegistrationExam> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExamRegistrationAdapter.ExamRegistrationViewHolder(
                StringBuilderUtil.inflate(parent, R.layout.item_registration_exam, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ExamRegistrationAdapter.ExamRegistrationViewHolder holder = (ExamRegistrationAdapter.ExamRegistrationViewHolder) viewHolder;
        RegistrationExam registrationExam = items.get(position);

        // The listener is attached after the calls below, so only the student's own changes post
        // events and update the fragment's checked states.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(registrationExam.applied);
        // A row that is already applied cannot be toggled, so its box stays checked whatever
        // checkedStates holds.
        holder.checkBox.setEnabled(!registrationExam.applied);

        // isEnabled() here is exactly !applied, set just above. Example: row 2 is not applied and
        // checkedStates[2] is true, so the box is enabled and checked. Row 3 is applied, so it is
        // checked and disabled, and checkedStates[3] is ignored.
        if (holder.checkBox.isEnabled() && checkedStates != null) {
            holder.checkBox.setChecked(checkedStates[position]);
        }
        // A new listener is attached on each bind, so the event carries whatever position the
        // holder has at click time.
        holder.checkBox.setOnCheckedChangeListener(new ExamCheckListener(this, holder));

        holder.nameView.setText(registrationExam.name);
        // String.format uses the default locale, so the way the count and price are formatted
        // follows the device settings.
        holder.registrationsView.setText(String.format(holder.registrationsFormat, registrationExam.registrationsCount));
        holder.priceView.setText(String.format(holder.priceFormat, registrationExam.price));

        // The status text and its color switch together: the applied color for applied exams, the
        // not-applied color for the rest.
        if (registrationExam.applied) {
            holder.appliedView.setText(holder.appliedText);
            holder.appliedView.setTextColor(holder.appliedColor);
        } else {
            holder.appliedView.setText(holder.notAppliedText);
            holder.appliedView.setTextColor(holder.notAppliedColor);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
