/*
 * Listens for changes to the blanks in the question text, stores the chosen offer index in the
 * question and updates the matching answer row; refresh redraws the text from the stored choices.
 * A blank's index, its answer row's index and its place in selectedAnswers all share one position.
 */
package videoplayer;

import android.widget.TextView;

import java.util.List;

import questions.SelectQuestion;

import s6.FillBlankTextView;

/** Keeps a fill-in question's blanks, its answer rows and its chosen words together. */
public class BlankChangeHandler implements FillBlankTextView.OnBlankChangeListener {
    public final FillBlankTextView view;
    public final SelectQuestion question;
    public final List<TextView> answerViews;

    public BlankChangeHandler(FillBlankTextView view, SelectQuestion question, List<TextView> answerViews) {
        this.view = view;
        this.question = question;
        this.answerViews = answerViews;
    }

    @Override
    public void onBlankChanged(int index, int value) {
        // A negative value clears the blank's choice and empties its row.
        question.selectedAnswers.set(index, value);
        answerViews.get(index).setText(value < 0 ? "" : question.getAnswer(value));
    }

    /** Writes the chosen words into the blanks again. */
    public void refresh() {
        // The text is set again first, and then only the blanks whose stored choice is 0 or more
        // get their word filled in.
        view.setBlankText(question.text);
        for (int i = 0; i < question.selectedAnswers.size(); i++) {
            if (question.selectedAnswers.get(i) >= 0) view.fill(i, question.getAnswer(question.selectedAnswers.get(i)));
        }
    }
}
