/*
 * Makes the radio buttons placed directly in the activity's answers layout act as one group and
 * records the checked button's index on a single choice question.
 */
package ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import questions.SingleChoiceQuestion;

public final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TestActivity activity;
    public final SingleChoiceQuestion question;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Uncheck events are ignored, so the setChecked(false) calls in the loop re-enter this
        // listener without effect.
        if (isChecked) {
            // uncheck the other radio buttons
            for (int i = 0; i < this.activity.answersLayout.getChildCount(); i++) {
                View childAt = this.activity.answersLayout.getChildAt(i);
                if (childAt != compoundButton && childAt instanceof RadioButton) {
                    ((RadioButton) childAt).setChecked(false);
                }
            }
            // The tag is the answer index; for example, checking the button tagged 1 sets
            // selectedIndex to 1.
            Integer tag = (Integer) compoundButton.getTag();
            this.question.selectedIndex = tag;
        }
    }

    public RadioCheckListener(TestActivity testActivity, SingleChoiceQuestion question) {
        this.activity = testActivity;
        this.question = question;
    }
}
