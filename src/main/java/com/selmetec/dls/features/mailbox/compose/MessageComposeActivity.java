/*
 * Composes a message to a tutor and sends it in the background. MessageComposeViewModel is built
 * by its factory from a Navigator, an AudioCaptureHandler, the content resolver and the app's
 * executor. Three LiveData values drive the screen: statusText, the voice state and sendResult.
 * MessageDataTask fills the tutor and course spinners. A course choice fills the module spinner,
 * and a module choice fills the unit spinner. Both of those lists begin with a "none" entry, so
 * spinner position p means list index p-1. Files picked in FileBrowserActivity are kept by name in
 * attachmentUris. send() builds the JSON of ids and text and runs SendMessageRunnable on the
 * executor.
 */
package com.selmetec.dls.features.mailbox.compose;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import app.elearning.tasks.MessageDataTask;
import app.elearning.tasks.TaskParams;
import app.model.MediaCompletionAction;
import app.model.Navigator;
import app.ui.AudioCaptureHandler;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.ui.FileBrowserActivity;
import com.selmetec.internetacademy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.Course;
import model.Course2;
import model.CourseUnit;

import org.json.JSONException;
import org.json.JSONObject;

import resource.Resource;

import state.ComposeState;

import t3.ApiClient;

import ui.BaseActivity;

/**
 * A new message to a tutor, about a course and optionally one of its modules and units: text, attachments picked
 * by the student and a voice note (record, stop, play, delete).
 */
public class MessageComposeActivity extends BaseActivity {
    public MessageComposeViewModel viewModel;
    /**
     * Tutors are held in data.attachments and courses in data.posts. It stays null until
     * MessageDataTask finishes, and also when that task fails.
     */
    public TaskParams.PostListHolder data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_compose);
        // The view model takes constructor arguments, so ViewModelProvider needs the factory to
        // build it.
        viewModel = new ViewModelProvider(this, new MessageComposeViewModel.MessageComposeViewModelFactory(new Navigator(ApiClient.from(this), null),
                new AudioCaptureHandler(this), getContentResolver(), ((DlsApp) getApplication()).executor)).get(MessageComposeViewModel.class);
        // Registering the view model as an observer lets it receive this activity's lifecycle
        // events.
        getLifecycle().addObserver(viewModel);
        viewModel.statusText.observe(this, text -> ((TextView) findViewById(R.id.composeStatusTextView)).setText(text));
        // Any state other than Recording, Playing or Stopped, null included, shows the "no voice"
        // text.
        viewModel.state.observe(this, state -> ((TextView) findViewById(R.id.composeVoiceTextView)).setText(
                state instanceof ComposeState.Recording ? R.string.compose_recording : state instanceof ComposeState.Playing ? R.string.compose_playing
                        : state instanceof ComposeState.Stopped ? R.string.compose_voice_ready : R.string.compose_no_voice));
        // Success shows a toast and closes the screen. An error's message goes into
        // mutableStatusText, so the statusText observer above displays it.
        viewModel.sendResult.observe(this, result -> {
            if (result instanceof Resource.Success) {
                Toast.makeText(this, R.string.compose_sent, Toast.LENGTH_LONG).show();
                finish();
            } else if (result instanceof Resource.Error) {
                viewModel.mutableStatusText.setValue(((Resource.Error<?>) result).getMessage(this));
            }
        });
        findViewById(R.id.composeAttachButton).setOnClickListener(v -> startActivityForResult(new Intent(this, FileBrowserActivity.class), 1));
        findViewById(R.id.composeRecordButton).setOnClickListener(v -> record());
        findViewById(R.id.composeStopButton).setOnClickListener(v -> viewModel.onStop(this));
        findViewById(R.id.composePlayButton).setOnClickListener(v -> play());
        findViewById(R.id.composeDeleteVoiceButton).setOnClickListener(v -> viewModel.deleteRecording());
        findViewById(R.id.composeSendButton).setOnClickListener(v -> send());
        ((Spinner) findViewById(R.id.composeCourseSpinner)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showModules();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((Spinner) findViewById(R.id.composeModuleSpinner)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showUnits();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        new MessageDataTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                data = (TaskParams.PostListHolder) result;
                // On failure, the task's errorMessage is shown if it has one, and the generic
                // connection message otherwise.
                if (data == null) {
                    viewModel.mutableStatusText.setValue(errorMessage != null ? errorMessage : getString(R.string.error_message_internet_connection));
                    return;
                }
                List<String> tutors = new ArrayList<>(), courses = new ArrayList<>();
                // The tutor names come from data.attachments and the course titles from
                // data.posts. Spinner positions then match the indexes in those lists, which
                // send() and course() depend on.
                for (model.FileList tutor : data.attachments) tutors.add(tutor.name);
                for (Course course : data.posts) courses.add(course.title);
                fill(R.id.composeTutorSpinner, tutors);
                // The module spinner is filled only from the course listener, never here.
                fill(R.id.composeCourseSpinner, courses);
            }
        }.execute();
    }

    private void fill(int spinner, List<String> items) {
        ((Spinner) findViewById(spinner)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items));
    }

    private Course course() {
        int at = ((Spinner) findViewById(R.id.composeCourseSpinner)).getSelectedItemPosition();
        // A position of -1 means nothing is selected. With no data or no selection, the result is
        // null, and send() then uses id 0.
        return data == null || at < 0 ? null : data.posts.get(at);
    }

    /** The chosen module, or null for none (the first entry). */
    private Course2 module() {
        int at = ((Spinner) findViewById(R.id.composeModuleSpinner)).getSelectedItemPosition();
        // Position 0 is the "none" entry and gives null. Position 2 gives modules.get(1), the
        // second module.
        return course() == null || at < 1 ? null : course().modules.get(at - 1);
    }

    private void showModules() {
        List<String> modules = new ArrayList<>();
        modules.add(getString(R.string.compose_none));
        // course() is dereferenced without a check. This is reached only from the course listener,
        // which can fire only after the course spinner was filled from non-null data.
        for (Course2 module : course().modules) modules.add(module.name);
        fill(R.id.composeModuleSpinner, modules);
        // The units belong to the previous module, so they are rebuilt at once.
        showUnits();
    }

    private void showUnits() {
        List<String> units = new ArrayList<>();
        units.add(getString(R.string.compose_none));
        // With no module chosen, the unit list holds only the "none" entry.
        if (module() != null) for (CourseUnit unit : module().units) units.add(unit.name);
        fill(R.id.composeUnitSpinner, units);
    }

    private void record() {
        try {
            // The state changes only after startRecording returns. If it throws, the state is left
            // as it was and only the failure text is shown.
            viewModel.audioMessageLab.startRecording();
            viewModel.mutableState.setValue(ComposeState.Recording.INSTANCE);
        } catch (Exception e) {
            viewModel.mutableStatusText.setValue(getString(R.string.compose_voice_failed));
        }
    }

    private void play() {
        // Playback is allowed only from Stopped, meaning a finished recording. In any other state
        // the tap does nothing.
        if (!(viewModel.state.getValue() instanceof ComposeState.Stopped)) {
            return;
        }
        try {
            viewModel.audioMessageLab.startPlayback(new MediaCompletionAction(viewModel));
            viewModel.mutableState.setValue(ComposeState.Playing.INSTANCE);
        } catch (Exception e) {
            viewModel.mutableStatusText.setValue(getString(R.string.compose_voice_failed));
        }
    }

    private void send() {
        String text = ((EditText) findViewById(R.id.composeMessageEditText)).getText().toString();
        int tutor = ((Spinner) findViewById(R.id.composeTutorSpinner)).getSelectedItemPosition();
        int unit = ((Spinner) findViewById(R.id.composeUnitSpinner)).getSelectedItemPosition();
        JSONObject message = new JSONObject();
        try {
            // Any missing choice becomes id 0. The unit position maps with the "none" offset:
            // position 1 gives units.get(0), and position 0 gives 0.
            message.put("IDVoditelj", data == null || tutor < 0 ? 0 : data.attachments.get(tutor).id)
                    .put("IDKurs", course() == null ? 0 : course().id)
                    .put("IDModul", module() == null ? 0 : module().id)
                    .put("IDJedinica", module() == null || unit < 1 ? 0 : module().units.get(unit - 1).id)
                    .put("Sadrzaj", text);
        } catch (JSONException e) {
            // JSONException is checked, so it is wrapped in an unchecked exception.
            throw new IllegalStateException(e);
        }
        // The "sending" text is shown before the background work starts. The runnable reports its
        // outcome through sendResult, which is observed in onCreate.
        viewModel.mutableStatusText.setValue(getString(R.string.compose_sending));
        viewModel.executor.execute(new SendMessageRunnable(viewModel, message));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick is ignored.
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // The key is the last part of the URI path, so "/docs/a.pdf" is stored as "a.pdf". A
            // second file with the same name replaces the first one's URI.
            viewModel.attachmentUris.put(new File(uri.getPath()).getName(), uri);
            ((TextView) findViewById(R.id.composeAttachmentsTextView)).setText(android.text.TextUtils.join(", ", viewModel.attachmentUris.keySet()));
        }
    }
}
