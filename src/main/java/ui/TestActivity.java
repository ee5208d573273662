/*
 * Builds one question page of a test. It looks up the question by the "index" argument in the
 * hosting TestExecutionActivity's test, shows the question's text and picture, and then adds
 * answer widgets chosen by the question's class. Each widget takes its starting state from the
 * question and writes the student's changes back into it through listeners, so the question
 * objects keep the answers when the page is built again. For select questions of type 5, a
 * BlankChangeHandler keeps the blanks in the question text in step with the answer rows.
 */
package ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selmetec.dls.features.test.TestExecutionActivity;
import com.selmetec.internetacademy.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import questions.MultipleChoiceQuestion;
import questions.SelectQuestion;
import questions.SingleChoiceQuestion;

import r3.ChoiceQuestion;
import r3.Question;

import s6.FillBlankTextView;

import videoplayer.BlankChangeHandler;

/**
 * One page of a running test (argument "index"): the question, its picture, and the widget its type takes:
 * radio buttons (1), check boxes (3), a chosen offer per item (4) or per blank (5), typed text (8).
 */
public class TestActivity extends Fragment {
    /**
     * The container that receives the answer widgets, added in the order of the answers.
     */
    public ViewGroup answersLayout;
    /**
     * Set only for select questions of type 5; for every other question it stays null.
     */
    public BlankChangeHandler blankChangeHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_question, container, false);
        // The cast requires that this fragment be hosted by TestExecutionActivity, and an index
        // outside the question list throws.
        Question question = ((TestExecutionActivity) requireActivity()).test.questions.get(requireArguments().getInt("index"));
        answersLayout = view.findViewById(R.id.answersLayout);
        FillBlankTextView text = view.findViewById(R.id.questionTextView);
        // The text is set through setBlankText, the same call that BlankChangeHandler.refresh
        // repeats before it fills in the chosen words.
        text.setBlankText(question.text);
        ImageView image = view.findViewById(R.id.questionImageView);
        // imageUrl wins when it is non-empty, and otherwise image is used; for example, imageUrl
        // "" with image "a.png" loads "a.png".
        String picture = question.imageUrl != null && !question.imageUrl.isEmpty() ? question.imageUrl : question.image;
        if (picture != null && !picture.isEmpty()) {
            Picasso.with(getContext()).load(picture).into(image);
        } else {
            // With no picture, the view is removed from the layout instead of leaving an empty
            // space.
            image.setVisibility(View.GONE);
        }
        // Only the first matching branch runs, and a question that matches none of them gets no
        // answer widget.
        if (question instanceof SingleChoiceQuestion) {
            SingleChoiceQuestion single = (SingleChoiceQuestion) question;
            for (int i = 0; i < single.answers.size(); i++) {
                RadioButton radio = new RadioButton(getContext());
                radio.setText(single.answers.get(i).text);
                // The tag records the answer's position i in the list.
                radio.setTag(i);
                // selectedIndex may be null when nothing is chosen yet; equals on a boxed Integer
                // compares without unboxing, so a null just leaves every radio unchecked.
                radio.setChecked(Integer.valueOf(i).equals(single.selectedIndex));
                // The listener is attached after setChecked, so restoring the saved choice does
                // not report it as a change.
                radio.setOnCheckedChangeListener(new RadioCheckListener(this, single));
                answersLayout.addView(radio);
            }
        } else if (question instanceof MultipleChoiceQuestion) {
            MultipleChoiceQuestion multiple = (MultipleChoiceQuestion) question;
            for (int i = 0; i < multiple.answers.size(); i++) {
                CheckBox check = new CheckBox(getContext());
                check.setText(multiple.answers.get(i).text);
                check.setTag(i);
                // checkedAnswers holds one flag per answer, so it must be at least as long as
                // answers.
                check.setChecked(multiple.checkedAnswers.get(i));
                // As with the radios, the listener is attached only after the saved state has been
                // restored.
                check.setOnCheckedChangeListener(new CheckBoxCheckListener(multiple));
                answersLayout.addView(check);
            }
        } else if (question instanceof SelectQuestion) {
            SelectQuestion select = (SelectQuestion) question;
            List<TextView> answerViews = new ArrayList<>();
            // One row per given item, whose chosen-answer view shows the offer picked for that
            // item.
            for (int i = 0; i < select.givenAnswers.size(); i++) {
                View row = inflater.inflate(R.layout.item_test_select, answersLayout, false);
                ((TextView) row.findViewById(R.id.givenAnswerTextView)).setText(select.givenAnswers.get(i).text);
                TextView answer = row.findViewById(R.id.chosenAnswerTextView);
                answer.setTag(i);
                // selectedAnswers keeps one offer index per item, and a negative value means
                // nothing is chosen; for example, -1 shows as empty text.
                int chosen = select.selectedAnswers.get(i);
                answer.setText(chosen < 0 ? "" : select.getAnswer(chosen));
                // A tap on the chosen view is handled by an AnswerDialogListener that is given the
                // fragment, the question and this view.
                answer.setOnClickListener(new AnswerDialogListener(this, select, answer));
                answerViews.add(answer);
                answersLayout.addView(row);
            }
            // Type 5 places the items as blanks inside the question text, so the text has to
            // follow the chosen answers.
            if (select.type == 5) {
                blankChangeHandler = new BlankChangeHandler(text, select, answerViews);
                text.setListener(blankChangeHandler);
                // This first refresh writes the words that are already chosen into the blanks.
                blankChangeHandler.refresh();
                for (TextView answer : answerViews) {
                    answer.addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        public void afterTextChanged(Editable s) { // after the choice is stored
                            // Posting defers the refresh until the text change has returned,
                            // instead of running it inside the watcher callback.
                            answer.post(blankChangeHandler::refresh);
                        }
                    });
                }
            }
        } else if (question instanceof ChoiceQuestion) {
            ChoiceQuestion open = (ChoiceQuestion) question;
            EditText answer = new EditText(getContext());
            // A fixed id lets the framework save and restore the typed text as part of the view's
            // state.
            answer.setId(R.id.openAnswerEditText);
            answer.setHint(R.string.answer_hint);
            // The saved answer is restored before the watcher is added, so this setText is not
            // written back.
            answer.setText(open.typedAnswer);
            answer.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    // Every edit stores the whole current text, so the question always holds the
                    // latest answer.
                    open.typedAnswer = s.toString();
                }
            });
            answersLayout.addView(answer);
        }
        return view;
    }

    /** Shows the chosen offer in an item's answer view (its value is kept in the question). */
    public void setAnswerText(TextView view, String choice, int type, String value) {
        view.setText(choice);
    }

    /** The offers of a select question, as the choose dialog lists them. */
    public class AnswerAdapter extends ArrayAdapter<String> {
        public AnswerAdapter(String[] choices, int type, String[] values) {
            // Each offer is shown as one line of text using the platform's simple list item
            // layout.
            super(requireContext(), android.R.layout.simple_list_item_1, choices);
        }
    }
}
