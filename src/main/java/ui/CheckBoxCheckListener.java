/*
 * Keeps a multiple choice question's checked flags in step with its check boxes, one flag per
 * answer.
 */
package ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import questions.MultipleChoiceQuestion;

public final class CheckBoxCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MultipleChoiceQuestion question;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Other compound buttons are ignored; a check box's tag must be an Integer index inside
        // checkedAnswers, or the cast or set throws.
        if (compoundButton instanceof CheckBox) {
            // the tag holds the index of the answer
            int index = (Integer) compoundButton.getTag();
            this.question.checkedAnswers.set(index, isChecked);
        }
    }

    public CheckBoxCheckListener(MultipleChoiceQuestion question) {
        this.question = question;
    }
}
