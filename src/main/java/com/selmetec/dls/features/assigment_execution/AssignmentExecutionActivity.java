/*
 * Shows one assignment passed as a Serializable intent extra and lets the student edit an answer,
 * send it through two different tasks, upload a picked file and delete listed files. Each button
 * or dialog only queues a task on the ViewModel's executor, and the results come back through four
 * LiveData fields observed in onCreate. The load result feeds show(), which fills the views and
 * rebuilds the file list together with fileIds. The other three feed result(), which shows a toast
 * and, on success, queues a fresh load so the screen reflects the server's state.
 */
package com.selmetec.dls.features.assigment_execution;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import app.assignment.AssignmentNetworkTask;
import app.assignment.AssignmentViewModel;
import app.assignment.DeleteFileTask;
import app.assignment.FetchAssignmentTask;
import app.assignment.RemoteActionTask;
import app.assignment.UploadFileTask;
import app.model.Navigator;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.ui.FileBrowserActivity;
import com.selmetec.internetacademy.R;

import entity.Assignment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import resource.Resource;

import t3.ApiClient;

import ui.BaseActivity;

import util.JsonUtils;

/**
 * An assignment (extra "assignment"): its text, the answer to save or submit, and the uploaded files; every
 * result or error shows as AssignmentViewModel's LiveData gives it.
 */
public class AssignmentExecutionActivity extends BaseActivity {
    public Assignment assignment;
    /**
     * Built through ViewModelProvider, so it outlives a rotation and keeps its last LiveData
     * values; observers added in onCreate receive those values at once.
     */
    public AssignmentViewModel viewModel;
    /** The uploaded files' ids, in the order the list shows them. */
    public final List<Integer> fileIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_execution);
        // The extra must be present: its name and id are used right away and in every task queued
        // later.
        assignment = (Assignment) getIntent().getSerializableExtra("assignment");
        setTitle(assignment.name);
        viewModel = new ViewModelProvider(this, new AssignmentViewModel.AssignmentViewModelFactory(
                new Navigator(ApiClient.from(this), null), ((DlsApp) getApplication()).executor)).get(AssignmentViewModel.class);
        viewModel.assignmentDataResult.observe(this, this::show);
        // On success the toast depends on the returned assignment's status: 1 gives the submitted
        // message, any other value the saved one. For an Error the chosen text is unused, since
        // result() shows the error's own message.
        viewModel.assignmentStateResult.observe(this, resource -> result(resource, resource instanceof Resource.Success
                && ((Resource.Success<Assignment>) resource).data.status == 1 ? R.string.task_submitted : R.string.assignment_saved));
        viewModel.uploadResult.observe(this, resource -> result(resource, R.string.assignment_uploaded));
        viewModel.deleteResult.observe(this, resource -> result(resource, R.string.assignment_file_deleted));
        findViewById(R.id.assignmentSaveButton).setOnClickListener(v ->
                viewModel.executor.execute(new RemoteActionTask(viewModel, answer(), assignment.id)));
        findViewById(R.id.assignmentSubmitButton).setOnClickListener(v ->
                viewModel.executor.execute(new AssignmentNetworkTask(viewModel, answer(), assignment.id, 0)));
        findViewById(R.id.assignmentUploadButton).setOnClickListener(v ->
                startActivityForResult(new Intent(this, FileBrowserActivity.class), 1));
        ((ListView) findViewById(R.id.assignmentFilesListView)).setOnItemClickListener((parent, view, position, id) ->
                new AlertDialog.Builder(this).setTitle((String) parent.getItemAtPosition(position))
                        .setMessage(R.string.assignment_delete_file)
                        .setPositiveButton(R.string.assignment_delete, (dialog, which) ->
                                viewModel.executor.execute(new DeleteFileTask(viewModel, fileIds.get(position))))
                        .setNegativeButton(R.string.cancel, null).show());
        // Fetch only when the ViewModel holds no load result yet; after a rotation the retained
        // value is replayed to show() instead of asking the server again.
        if (viewModel.assignmentDataResult.getValue() == null) {
            viewModel.executor.execute(new FetchAssignmentTask(viewModel, assignment.id));
        }
    }

    private String answer() {
        return ((EditText) findViewById(R.id.assignmentAnswerEditText)).getText().toString();
    }

    /** The assignment as the server holds it: name, text, saved answer, state and files. */
    private void show(Resource<JSONObject> resource) {
        if (!(resource instanceof Resource.Success)) {
            // An Error shows its own message; any other non-success Resource shows the generic
            // not-loaded text.
            Toast.makeText(this, resource instanceof Resource.Error ? ((Resource.Error<?>) resource).getMessage(this)
                    : getString(R.string.assignment_not_loaded), Toast.LENGTH_LONG).show();
            return;
        }
        // A successful response can still be a refusal: the payload sits under "result", and when
        // that object is absent the top-level "error" string is shown instead.
        JSONObject data = ((Resource.Success<JSONObject>) resource).data.optJSONObject("result");
        if (data == null) { // refused: the server's reason
            Toast.makeText(this, JsonUtils.getString(((Resource.Success<JSONObject>) resource).data, "error"), Toast.LENGTH_LONG).show();
            return;
        }
        ((TextView) findViewById(R.id.assignmentNameTextView)).setText(JsonUtils.getString(data, "naziv"));
        ((HtmlTextView) findViewById(R.id.assignmentDescriptionTextView)).setHtml(JsonUtils.getString(data, "opis"));
        ((EditText) findViewById(R.id.assignmentAnswerEditText)).setText(JsonUtils.getString(data, "txtContent"));
        ((TextView) findViewById(R.id.assignmentStatusTextView)).setText(
                JsonUtils.getInt(data, "status") == 1 ? R.string.task_submitted : R.string.task_open);
        List<String> names = new ArrayList<>();
        // Cleared before refilling so ids from an earlier load never linger; a null or missing
        // "fajlovi" array leaves both lists empty.
        fileIds.clear();
        JSONArray files = data.optJSONArray("fajlovi");
        for (int i = 0; files != null && i < files.length(); i++) {
            names.add(JsonUtils.getString(files.optJSONObject(i), "naziv"));
            fileIds.add(JsonUtils.getInt(files.optJSONObject(i), "id"));
        }
        ((ListView) findViewById(R.id.assignmentFilesListView)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /** A save, submit, upload or delete result: the assignment is loaded again, or the error shows. */
    private void result(Resource<?> resource, int done) {
        // A Resource that is neither Error nor Success changes nothing here.
        if (resource instanceof Resource.Error) {
            Toast.makeText(this, ((Resource.Error<?>) resource).getMessage(this), Toast.LENGTH_LONG).show();
        } else if (resource instanceof Resource.Success) {
            Toast.makeText(this, done, Toast.LENGTH_LONG).show();
            // Every successful change triggers a reload, which refreshes status, answer and file
            // list through show().
            viewModel.executor.execute(new FetchAssignmentTask(viewModel, assignment.id));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without an intent is ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // The MIME type is looked up from the URI's file extension; when none is known,
        // "application/octet-stream" is sent instead.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // The whole file is read into a byte array here and the task receives only the bytes,
            // so the stream can close when the try block ends.
            byte[] bytes = Okio.buffer(Okio.source(in)).readByteArray();
            // The upload's file name is the URI's last path segment.
            viewModel.executor.execute(new UploadFileTask(viewModel, assignment.id, uri.getLastPathSegment(),
                    type != null ? type : "application/octet-stream", bytes));
        } catch (IOException e) {
            // Any read failure shows the connection message, and no upload is queued.
            Toast.makeText(this, R.string.error_message_internet_connection, Toast.LENGTH_LONG).show();
        }
    }
}
