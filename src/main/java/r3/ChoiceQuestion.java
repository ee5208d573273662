package r3;

import java.util.ArrayList;
import java.util.List;

/** Type 8: an open question, answered with typed text; its answers are those the server offers, if any. */
public class ChoiceQuestion extends Question {
    public final List<Answer> answers = new ArrayList<>();
    public String typedAnswer = "";

    public void addAnswer(int id, String text, String image) {
        answers.add(new Answer(id, text, image));
    }
}
