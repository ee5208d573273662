/*
 * Handles a pick in the answer dialog by showing the chosen text in the answer view through the
 * activity and recording the chosen index in the question.
 */
package ui;

import android.content.DialogInterface;
import android.widget.TextView;

import questions.SelectQuestion;

public final class AnswerChoiceListener implements DialogInterface.OnClickListener {
    public final TestActivity activity;
    public final TextView answerView;
    public final String[] choices;
    public final SelectQuestion question;
    public final String[] values;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // choices and values share the index which, so values must be at least as long as choices
        // or this throws.
        this.activity.setAnswerText(this.answerView, this.choices[which], this.question.getType(), this.values[which]);
        // store the chosen answer at the position of the answer view
        Integer tag = (Integer) this.answerView.getTag();
        // The view's tag names the slot in selectedAnswers; for example, tag 2 and which 0 store 0
        // at slot 2, and that slot must already exist because set does not grow the list.
        this.question.selectedAnswers.set(tag, which);
    }

    public AnswerChoiceListener(TestActivity testActivity, TextView textView, String[] choices, SelectQuestion question, String[] values) {
        this.activity = testActivity;
        this.answerView = textView;
        this.choices = choices;
        this.question = question;
        this.values = values;
    }
}
