package listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import questions.SelectQuestion;

/** The select dialog's clear button (kind 2): the answer slot shown by the view loses its choice. */
public final class ClearAnswerListener implements DialogInterface.OnClickListener {
    public final TextView answerView;
    public final SelectQuestion question;
    public final int kind;

    public ClearAnswerListener(TextView answerView, SelectQuestion question, int kind) {
        this.answerView = answerView;
        this.question = question;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        answerView.setText("");
        question.selectedAnswers.set((Integer) answerView.getTag(), -1);
    }
}
