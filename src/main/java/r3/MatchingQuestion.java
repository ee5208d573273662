package r3;

import questions.SelectQuestion;

/** Type 4: each given item is matched with one of the offered answers (by their ordinal). */
public class MatchingQuestion extends SelectQuestion {
    public void addOfferedAnswer(int ordinal, String text, String image) {
        offer(ordinal, text, image);
    }

    public void addOption(int ordinal, String text, String image) {
        addOfferedAnswer(ordinal, text, image);
    }

    public void addAnswer(int id, String text) {
        give(id, text);
    }

    public void addGivenAnswer(int id, String text) {
        addAnswer(id, text);
    }
}
