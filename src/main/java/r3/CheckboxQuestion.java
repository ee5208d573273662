package r3;

import questions.SelectQuestion;

/** Type 5: fill in the blanks; each blank (a given answer) gets one of the offered words. */
public class CheckboxQuestion extends SelectQuestion {
    public void addAnswer(int id, String text, boolean value) {
        give(id, text);
    }

    public void addGivenAnswer(int id, String text, boolean value) {
        addAnswer(id, text, value);
    }

    public void addOfferedAnswer(int id, String text, int tmpId) {
        offer(id, text, String.valueOf(tmpId));
    }

    public void addOption(int id, String text, int tmpId) {
        addOfferedAnswer(id, text, tmpId);
    }
}
