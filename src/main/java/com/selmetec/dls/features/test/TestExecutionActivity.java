/*
 * Runs a started test page by page: each page is a TestActivity fragment given the question's
 * index. finishTest reads the choices held in test.questions, builds a JSON answer list and sends
 * it with the session token and the test's historyTempId. The reply arrives asynchronously in
 * onResponse or onFailure on this activity. Leaving and finishing both end through
 * ExitDialogClickListener, with 0 for leaving and 1 after the score.
 */
package com.selmetec.dls.features.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.test.data.ExitDialogClickListener;

import com.selmetec.internetacademy.R;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import questions.MultipleChoiceQuestion;
import questions.SelectQuestion;
import questions.SingleChoiceQuestion;

import r3.ChoiceQuestion;
import r3.CourseTest;
import r3.Question;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import t3.ApiClient;

import ui.BaseActivity;
import ui.TestActivity;

import util.JsonUtils;

/**
 * A started test (extra "test", with its questions), one question a page. Leaving asks first (message 1005 to the
 * handler, result 19); finishing sends the answers, shows the score and closes.
 */
public class TestExecutionActivity extends BaseActivity implements Callback<ResponseBody> {
    public CourseTest test;
    /**
     * Index of the question page now shown, starting at 0.
     */
    public int page;
    /** Message 1005: the test is left; the pending page work stops. */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1005) {
            // Passing null removes every pending callback and message on this handler, not only
            // those with code 1005.
            this.handler.removeCallbacksAndMessages(null);
        }
        // Every message counts as handled, including codes other than 1005.
        return true;
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_execution);
        test = (CourseTest) getIntent().getSerializableExtra("test");
        setTitle(test.name);
        // show ignores out-of-range indexes, so Previous on the first page and Next on the last do
        // nothing.
        findViewById(R.id.testPreviousButton).setOnClickListener(v -> show(page - 1));
        findViewById(R.id.testNextButton).setOnClickListener(v -> show(page + 1));
        findViewById(R.id.testFinishButton).setOnClickListener(v -> finishTest());
        show(0);
    }

    private void show(int index) {
        if (index < 0 || index >= test.questions.size()) {
            return;
        }
        page = index;
        Bundle arguments = new Bundle();
        arguments.putInt("index", index);
        TestActivity fragment = new TestActivity();
        fragment.setArguments(arguments);
        // commitNow attaches the new page before this method returns, and replace drops the
        // previous page's fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.testPageContainer, fragment).commitNow();
        ((TextView) findViewById(R.id.testPageTextView)).setText(getString(R.string.test_page, index + 1, test.questions.size()));
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: only the dialog's leave button, through
        // ExitDialogClickListener with 0, ends the test; cancel keeps it running.
        new AlertDialog.Builder(this).setMessage(R.string.test_leave_message)
                .setPositiveButton(R.string.test_leave, new ExitDialogClickListener(this, 0))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** Sends the given answers; the server scores them. */
    private void finishTest() {
        JSONArray answers = new JSONArray();
        try {
            for (Question question : test.questions) {
                // Every entry carries the question's tempID so the server can match it to its
                // question.
                JSONObject answer = new JSONObject().put("tempID", question.tempId);
                if (question instanceof SingleChoiceQuestion) {
                    SingleChoiceQuestion single = (SingleChoiceQuestion) question;
                    // An unanswered single-choice question is skipped and sends no entry, unlike
                    // the other kinds, which always send one.
                    if (single.selectedIndex == null) continue;
                    // selectedIndex points into answers; the answer's id is sent, not the index.
                    answer.put("odgovor", single.answers.get(single.selectedIndex).id);
                } else if (question instanceof MultipleChoiceQuestion) {
                    MultipleChoiceQuestion multiple = (MultipleChoiceQuestion) question;
                    JSONArray checked = new JSONArray();
                    for (int i = 0; i < multiple.answers.size(); i++) {
                        // checkedAnswers runs parallel to answers; an empty array is sent when
                        // nothing is checked.
                        if (multiple.checkedAnswers.get(i)) checked.put(multiple.answers.get(i).id);
                    }
                    answer.put("odgovori", checked);
                } else if (question instanceof SelectQuestion) {
                    SelectQuestion select = (SelectQuestion) question;
                    JSONArray pairs = new JSONArray();
                    for (int i = 0; i < select.givenAnswers.size(); i++) {
                        int chosen = select.selectedAnswers.get(i);
                        // A negative selection marks a pair left open, and that pair is left out.
                        if (chosen < 0) continue;
                        // Each pair sends the given answer's id and the chosen value as a number,
                        // under redni_broj for type 4 and tmp_id otherwise. Example: a type 4
                        // question whose chosen value is "3" adds a pair with redni_broj 3.
                        pairs.put(new JSONObject().put("id", select.givenAnswers.get(i).id)
                                .put(question.type == 4 ? "redni_broj" : "tmp_id", Integer.parseInt(select.answerValues.get(chosen))));
                    }
                    answer.put("parovi", pairs);
                } else if (question instanceof ChoiceQuestion) {
                    answer.put("tekst", ((ChoiceQuestion) question).typedAnswer);
                }
                answers.put(answer);
            }
        } catch (org.json.JSONException e) {
            // A JSON error while building the answers is rethrown unchecked, so no request is
            // sent.
            throw new IllegalStateException(e);
        }
        ApiClient apiClient = ApiClient.from(this);
        // enqueue runs the request off the main thread; Retrofit on Android delivers the callbacks
        // on the main thread, where the dialogs are built.
        apiClient.getApi().finishTest("JsonTls.zavrsiTest", "", apiClient.getToken(), 1, test.historyTempId, answers.toString())
                .enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String message;
        try {
            // Any failure here, including a missing body on an HTTP error, falls into the catch
            // and shows the connection message.
            JSONObject json = new JSONObject(response.body().string());
            JSONObject result = json.optJSONObject("result");
            // Without a result object the server's error text is shown; otherwise the score format
            // gets osvojenoPoena, vrediPoena and procenatOsvojen in that order.
            message = result == null ? JsonUtils.getString(json, "error") : getString(R.string.test_score,
                    JsonUtils.getInt(result, "osvojenoPoena"), JsonUtils.getInt(result, "vrediPoena"), JsonUtils.getInt(result, "procenatOsvojen"));
        } catch (Exception e) {
            message = getString(R.string.error_message_internet_connection);
        }
        // Not cancelable, so the only way on is OK, which ends the test through
        // ExitDialogClickListener with 1.
        new AlertDialog.Builder(this).setTitle(test.name).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, new ExitDialogClickListener(this, 1)).show();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The test stays open after a failure, so Finish can be pressed again.
        new AlertDialog.Builder(this).setMessage(R.string.error_message_internet_connection).setPositiveButton(R.string.ok, null).show();
    }
}
