/*
 * Shows a test's details and starts it, with the work done by runnables on the view model's
 * executor. GetTestDataRunnable, given this test object, reports through status, which show turns
 * into text. StartTestRunnable reports through result, and started opens TestExecutionActivity
 * when the test has questions. Both calls name the test by the parameters map built from its kind,
 * and returning from the test reloads the details.
 */
package com.selmetec.dls.features.test;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import app.test.data.GetTestDataRunnable;
import app.test.data.StartTestRunnable;
import app.test.data.TestDetailsViewModel;
import app.test.data.TestQuestionParser;

import com.selmetec.dls.DlsApp;
import com.selmetec.internetacademy.R;

import java.util.HashMap;
import java.util.Map;

import model.Course;

import r3.CourseTest;

import resource.Resource;

import t3.ApiClient;

import ui.BaseActivity;

/**
 * A test's details (extras "course", "module", "test"; a course-list test row gives only "course"): name, duration,
 * questions, points, openings, whether work is allowed; the start button asks the server to start it.
 */
public class TestDetailsActivity extends BaseActivity {
    public CourseTest test;
    public TestDetailsViewModel viewModel;

    /** The test to show: the "test" extra, or the course-list row's course as its test. */
    protected CourseTest test() {
        // With no "test" extra the course becomes a kind 1 test, so its historyId is later sent
        // under IDIstorijaTestoviModul.
        if (getIntent().hasExtra("test")) {
            return (CourseTest) getIntent().getSerializableExtra("test");
        }
        Course course = (Course) getIntent().getSerializableExtra("course");
        CourseTest test = new CourseTest();
        test.id = course.id;
        test.name = course.title;
        test.testType = 1;
        test.historyId = course.historyId;
        return test;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_details);
        test = test();
        setTitle(test.name);
        // The factory gives the view model a question parser built on the app's API client, and
        // the app's shared executor.
        viewModel = new ViewModelProvider(this, new TestDetailsViewModel.TestDetailsViewModelFactory(
                TestQuestionParser.getInstance(ApiClient.from(this)), ((DlsApp) getApplication()).executor)).get(TestDetailsViewModel.class);
        viewModel.status.observe(this, this::show);
        viewModel.result.observe(this, this::started);
        findViewById(R.id.testStartButton).setOnClickListener(v -> start());
        load();
    }

    /** The query parameters that name the test: its kind and, by kind, its history id. */
    private Map<String, String> parameters() {
        Map<String, String> parameters = new HashMap<>();
        // vrstaTesta always carries the kind, even when no id follows.
        parameters.put("data[params][parametri][vrstaTesta]", String.valueOf(test.testType));
        // Indexed by test kind: kinds 1, 2, 5 and 6 have an id name, kinds 0, 3 and 4 have none.
        String[] names = {null, "IDIstorijaTestoviModul", "IDIstorijaElement", null, null, "IDIKST", "idIstorijaTest"};
        // The bounds check keeps kinds outside 1 to 6 from indexing past the array; they send only
        // the kind. Example: kind 6 with historyId 42 adds data[params][parametri][idIstorijaTest]
        // = "42".
        if (test.testType > 0 && test.testType < names.length && names[test.testType] != null) {
            // Kind 5 sends ikstId instead of historyId, which is the field
            // CourseTestDetailsActivity fills.
            parameters.put("data[params][parametri][" + names[test.testType] + "]",
                    String.valueOf(test.testType == 5 ? test.ikstId : test.historyId));
        }
        return parameters;
    }

    private void load() {
        viewModel.executor.execute(new GetTestDataRunnable(viewModel, test.id, parameters(), test));
    }

    /**
     * An Error shows a toast and leaves the previous text; otherwise every field is read from
     * test, not from the resource.
     */
    private void show(Resource<CourseTest> resource) {
        if (resource instanceof Resource.Error) {
            Toast.makeText(this, ((Resource.Error<?>) resource).getMessage(this), Toast.LENGTH_LONG).show();
            return;
        }
        ((TextView) findViewById(R.id.testNameTextView)).setText(test.name);
        ((TextView) findViewById(R.id.testDurationTextView)).setText(getString(R.string.test_duration, test.expectedDuration));
        ((TextView) findViewById(R.id.testQuestionsTextView)).setText(getString(R.string.test_questions, test.questionCount));
        ((TextView) findViewById(R.id.testPointsTextView)).setText(getString(R.string.test_points, test.earnedPoints, test.points, test.percentEarned));
        ((TextView) findViewById(R.id.testOpeningsTextView)).setText(getString(R.string.test_openings, test.openCount, test.maxOpenCount));
        ((TextView) findViewById(R.id.testWorkAllowedTextView)).setText(test.workAllowed ? R.string.test_work_allowed : R.string.test_work_not_allowed);
        ((TextView) findViewById(R.id.testTabletsTextView)).setText(test.notForTablets ? R.string.test_not_for_tablets : R.string.test_for_tablets);
    }

    private void start() {
        viewModel.executor.execute(new StartTestRunnable(viewModel, test.id, 0, parameters(), test));
    }

    private void started(Resource<CourseTest> resource) {
        // A Success with no questions does nothing, so an empty test never opens the execution
        // screen.
        if (resource instanceof Resource.Error) {
            Toast.makeText(this, ((Resource.Error<?>) resource).getMessage(this), Toast.LENGTH_LONG).show();
        } else if (resource instanceof Resource.Success && !test.questions.isEmpty()) {
            // Clearing the result stops LiveData from delivering the same Success to this observer
            // again, for example after the activity is recreated, which would open the test a
            // second time; started ignores the null.
            viewModel.mutableResult.setValue(null);
            startActivityForResult(new Intent(this, TestExecutionActivity.class).putExtra("test", test), 1);
        }
    }

    /** Back from the test (left: 19, or finished): the details show the new points and openings. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads without checking the request or result code.
        load();
    }
}
