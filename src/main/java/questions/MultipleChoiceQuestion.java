package questions;

import java.util.ArrayList;
import java.util.List;

import r3.Question;

/** Type 3: any of the answers are checked (checkedAnswers, one flag per answer). */
public class MultipleChoiceQuestion extends Question {
    public final List<Answer> answers = new ArrayList<>();
    public final List<Boolean> checkedAnswers = new ArrayList<>();

    public void addAnswer(int id, String text, int points) {
        answers.add(new Answer(id, text, String.valueOf(points)));
        checkedAnswers.add(false);
    }
}
