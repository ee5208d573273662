/*
 * Covers a test's details screen, starting it, answering each question type, leaving midway, and
 * finishing. Each test logs in and opens a row of the first course's module list. A run's steps
 * must follow the question order, because testNextButton moves one question at a time. Starting
 * and leaving both use up an opening: "Openings" goes from 2 of 3 to 3 of 3. A test whose openings
 * are used up never leaves the details screen.
 */
package com.selmetec.dls.features.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.selmetec.dls.AppTest;
import com.selmetec.internetacademy.R;

import org.junit.Test;

import r3.CheckboxQuestion;

import s6.FillBlankTextView;

/** A test's details, its start, the five question types, leaving and finishing. */
public class TestScreensTest extends AppTest {
    /** Opens the first course's module row N (3 = HTML basics test, 8 = CSS quiz). */
    private String openTest(int row) throws Exception {
        app.login("student", "student123");
        app.step("menu android:home");
        app.step("menu drawer_main_courses");
        app.step("item recyclerView 0");
        return app.step("item courseDetailsListView " + row);
    }

    @Test
    public void theDetailsShowTheTestAndStartingShowsItsFirstQuestion() throws Exception {
        String screen = openTest(3);
        assertTrue(screen, screen.contains("\"Expected duration: 20 min\"") && screen.contains("\"Questions: 5\"")
                && screen.contains("\"Points: 8 of 10 (80%)\"") && screen.contains("\"Openings: 2 of 3\"")
                && screen.contains("\"Work on this test is allowed.\"") && screen.contains("\"Tablets may be used.\""));
        screen = app.step("click testStartButton");
        // The first question is single choice: its radio buttons start unchecked.
        assertTrue(screen, screen.contains("\"Question 1 of 5\"") && screen.contains("RadioButton  \"The a element\"  [ ]"));
    }

    @Test
    public void eachQuestionTypeTakesAnAnswerAndFinishingScoresThem() throws Exception {
        openTest(3);
        app.step("click testStartButton");
        assertTrue(app.step("click \"The a element\"").contains("\"The a element\"  [x]"));
        app.step("click testNextButton");
        app.step("click \"ul\"");
        // Question two takes several answers, so ticking "ol" after "ul" keeps both.
        assertTrue(app.step("click \"ol\"").contains("CheckBox  \"ol\"  [x]"));
        app.step("click testNextButton");
        app.step("click chosenAnswerTextView");
        // Question three picks its answer from a dialog list, and row 0 puts "A paragraph" into
        // the answer field.
        assertTrue(app.step("item android:select_dialog_listview 0").contains("chosenAnswerTextView  MaterialTextView  \"A paragraph\""));
        app.step("click chosenAnswerTextView");
        // The negative button clears the chosen answer back to empty; the answer is then picked
        // again from row 1.
        assertTrue(app.step("dialog negative").contains("chosenAnswerTextView  MaterialTextView  \"\""));
        app.step("click chosenAnswerTextView");
        app.step("item android:select_dialog_listview 1");
        app.step("click testNextButton");
        app.step("click chosenAnswerTextView");
        String screen = app.step("item android:select_dialog_listview 1");
        assertTrue(screen, screen.contains("\"Every page has one html root element"));
        // Question four is a text with blanks; its blank is a clickable span, which the test calls
        // directly because a screen tap cannot target a span.
        FillBlankTextView blanks = app.top().findViewById(R.id.questionTextView);
        Spanned text = blanks.getSpannableStringBuilder();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(blanks);
        screen = app.step("dialog positive");
        // Confirming on the blank clears it: the line shows the empty blank again, and the chosen
        // answer text is emptied.
        assertTrue(screen, screen.contains("\"Every page has one _______ root element") && screen.contains("chosenAnswerTextView  MaterialTextView  \"\""));
        // A cleared blank is stored as -1 in selectedAnswers of the fourth question, index 3.
        assertEquals(-1, (int) ((CheckboxQuestion) ((TestExecutionActivity) app.top()).test.questions.get(3)).selectedAnswers.get(0));
        app.step("click chosenAnswerTextView");
        app.step("item android:select_dialog_listview 1");
        app.step("click testNextButton");
        app.step("type openAnswerEditText alt");
        screen = app.step("click testFinishButton");
        // The score dialog reports 7 of 10 points (70%) for these answers, and its positive button
        // returns to the details screen with the updated points.
        assertTrue(screen, screen.contains("\"You scored 7 of 10 points (70%).\""));
        screen = app.step("dialog positive");
        assertTrue(screen, screen.contains("\"Points: 7 of 10 (70%)\"") && screen.contains("\"Openings: 3 of 3\""));
    }

    @Test
    public void leavingAsksFirstAndReturnsWithResult19() throws Exception {
        openTest(3);
        app.step("click testStartButton");
        TestExecutionActivity running = (TestExecutionActivity) app.top();
        // Back does not leave at once: it asks first, warning that the opening stays used.
        assertTrue(app.step("back").contains("\"Leave the test? The opening stays used.\""));
        String screen = app.step("dialog positive");
        // The closed execution screen must have set result code 19 on its way out.
        assertEquals(19, org.robolectric.Shadows.shadowOf(running).getResultCode());
        assertTrue(screen, screen.contains("TestDetailsActivity") && screen.contains("\"Openings: 3 of 3\""));
    }

    @Test
    public void aTestWithNoOpeningsLeftCannotBeStarted() throws Exception {
        String screen = openTest(8);
        // Here all openings are used: 1 of 1.
        assertTrue(screen, screen.contains("\"Openings: 1 of 1\""));
        screen = app.step("click testStartButton");
        assertTrue(screen, screen.contains("TestDetailsActivity")); // the server refuses; no questions come
    }
}
