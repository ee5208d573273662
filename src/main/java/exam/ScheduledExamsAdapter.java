/*
 * Binds scheduled exams to list rows that show the exam name, date and term name. The fragment
 * owns the list's contents: it clears and refills items, then calls notifyDataSetChanged. Each
 * holder looks up its three TextViews once, so onBindViewHolder only copies fields into them.
 */
package exam;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.internetacademy.R;

import java.util.List;

import a3.StringBuilderUtil;
import model.ScheduledExam;

public class ScheduledExamsAdapter extends RecyclerView.Adapter {
    /**
     * This is the same list object the fragment clears and refills, so the adapter never replaces
     * the reference.
     */
    public List<ScheduledExam> items;

    public static class ScheduledExamViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView dateView;
        public TextView termNameView;

        /**
         * The three views are looked up once per holder, not on every bind.
         */
        public ScheduledExamViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_scheduled_exam_name);
            dateView = (TextView) itemView.findViewById(R.id.item_scheduled_exam_date);
            termNameView = (TextView) itemView.findViewById(R.id.item_scheduled_exam_exam_term_name);
        }
    }

    public ScheduledExamsAdapter(List<ScheduledExam> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduledExamsAdapter.ScheduledExamViewHolder(
                StringBuilderUtil.inflate(parent, R.layout.item_scheduled_exam, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ScheduledExamsAdapter.ScheduledExamViewHolder holder = (ScheduledExamsAdapter.ScheduledExamViewHolder) viewHolder;
        ScheduledExam exam = items.get(position);
        holder.nameView.setText(exam.name);
        holder.dateView.setText(exam.date);
        // The term name comes from the exam's term object, read through getExamTerm().
        holder.termNameView.setText(exam.getExamTerm().name);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list, so an empty schedule shows no rows.
        return items.size();
    }
}
