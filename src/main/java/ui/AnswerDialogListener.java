/*
 * Opens a dialog listing a select question's answers when an answer view is tapped. It copies the
 * answers and answer values into arrays and shows them through the activity's AnswerAdapter. A
 * pick goes to AnswerChoiceListener, and the negative button goes to ClearAnswerListener with the
 * same view and question.
 */
package ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.selmetec.internetacademy.R;

import listeners.ClearAnswerListener;
import questions.SelectQuestion;

public final class AnswerDialogListener implements View.OnClickListener {
    public final TestActivity activity;
    public final TextView answerView;
    public final SelectQuestion question;

    @Override
    public final void onClick(View view) {
        // The two arrays are sized separately, so choices and values can differ in length while a
        // pick reads both at one index.
        int size = this.question.answers.size();
        String[] choices = new String[size];
        int valueCount = this.question.answerValues.size();
        String[] values = new String[valueCount];
        for (int i = 0; i < size; i++) {
            choices[i] = this.question.getAnswer(i);
        }
        for (int i = 0; i < valueCount; i++) {
            values[i] = this.question.answerValues.get(i);
        }

        // let the user pick one of the answers or clear the current one
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.getActivity());
        builder.setTitle(this.activity.getString(R.string.test_select_answer));
        // AnswerAdapter is an inner class of TestActivity, hence the activity.new form; it also
        // gets the question type and the values for each row.
        builder.setAdapter(this.activity.new AnswerAdapter(choices, this.question.getType(), values),
                new AnswerChoiceListener(this.activity, this.answerView, choices, this.question, values));
        // Clearing hands the same answer view and question to ClearAnswerListener so it can reset
        // what a pick set.
        builder.setNegativeButton(this.activity.getString(R.string.clear), new ClearAnswerListener(this.answerView, this.question, 2));
        builder.show();
    }

    public AnswerDialogListener(TestActivity testActivity, SelectQuestion question, TextView textView) {
        this.activity = testActivity;
        this.question = question;
        this.answerView = textView;
    }
}
