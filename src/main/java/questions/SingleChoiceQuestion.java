package questions;

import java.util.ArrayList;
import java.util.List;

import r3.Question;

/** Type 1: one of the answers is chosen (selectedIndex, null while none is). */
public class SingleChoiceQuestion extends Question {
    public final List<Answer> answers = new ArrayList<>();
    public Integer selectedIndex;

    public void addAnswer(int id, String text, String image) {
        answers.add(new Answer(id, text, image));
    }
}
