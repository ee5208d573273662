package questions;

import java.util.ArrayList;
import java.util.List;

import r3.Question;

/**
 * Types 4 and 5: each given item (givenAnswers) gets one of the offered answers (answers, with their ids in
 * answerValues); selectedAnswers holds the chosen index per given item, -1 for none.
 */
public abstract class SelectQuestion extends Question {
    public final List<Answer> answers = new ArrayList<>();
    public final List<String> answerValues = new ArrayList<>();
    public final List<Answer> givenAnswers = new ArrayList<>();
    public final List<Integer> selectedAnswers = new ArrayList<>();

    public String getAnswer(int index) {
        return answers.get(index).text;
    }

    public int getType() {
        return type;
    }

    protected void offer(int id, String text, String image) {
        answers.add(new Answer(id, text, image));
        answerValues.add(String.valueOf(id));
    }

    protected void give(int id, String text) {
        givenAnswers.add(new Answer(id, text, null));
        selectedAnswers.add(-1);
    }
}
