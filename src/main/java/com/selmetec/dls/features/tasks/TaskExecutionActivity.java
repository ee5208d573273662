/*
 * Edits one task passed in the "task" extra. The same Task object is handed to the detail, send
 * and upload tasks, and the views are redrawn from its fields after each one. TaskDetailTask loads
 * it, MultiRequestTask saves or submits the typed answer, a file picked in FileBrowserActivity
 * goes up with UploadTaskFileTask, and DeleteTaskFileTask removes it by historyId. Upload and
 * delete both end by reloading, so the shown file name follows the server.
 */
package com.selmetec.dls.features.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.elearning.tasks.DeleteTaskFileTask;
import app.elearning.tasks.MultiRequestTask;
import app.elearning.tasks.TaskDetailTask;
import app.elearning.tasks.UploadTaskFileTask;

import com.selmetec.dls.ui.FileBrowserActivity;
import com.selmetec.internetacademy.R;

import java.io.FileNotFoundException;

import model.Task;

import ui.BaseActivity;

/** A task (extra "task"): its description, the answer to save or submit, and the answer's file to upload or delete. */
public class TaskExecutionActivity extends BaseActivity {
    public Task task;

    /**
     * The task travels as a Serializable extra, which onCreate reads back.
     */
    public static void start(Context context, Task task) {
        context.startActivity(new Intent(context, TaskExecutionActivity.class).putExtra("task", task));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_execution);
        task = (Task) getIntent().getSerializableExtra("task");
        setTitle(task.name);
        // 7 saves and 8 submits; send passes the number straight to MultiRequestTask.
        findViewById(R.id.taskSaveButton).setOnClickListener(v -> send(7));
        findViewById(R.id.taskSubmitButton).setOnClickListener(v -> send(8));
        // Request code 1; onActivityResult does not check the code, only RESULT_OK and the data.
        findViewById(R.id.taskUploadButton).setOnClickListener(v ->
                startActivityForResult(new Intent(this, FileBrowserActivity.class), 1));
        findViewById(R.id.taskDeleteFileButton).setOnClickListener(v -> deleteFile());
        load();
    }

    private void load() {
        new TaskDetailTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                // Runs after the detail task, so show and the answer box read the task's fields as
                // that task left them.
                show();
                ((EditText) findViewById(R.id.taskAnswerEditText)).setText(task.answer);
            }
        }.execute(new Task[] {task});
    }

    /**
     * Status 1 shows as submitted, any other value as open.
     */
    private void show() {
        ((TextView) findViewById(R.id.taskNameTextView)).setText(task.name);
        ((WebView) findViewById(R.id.taskDescriptionWebView)).loadDataWithBaseURL("https://www.school.example/",
                task.description, "text/html", "utf-8", null);
        ((TextView) findViewById(R.id.taskFileTextView)).setText(task.fileName);
        ((TextView) findViewById(R.id.taskStatusTextView)).setText(task.status == 1 ? R.string.task_submitted : R.string.task_open);
    }

    /** Saves (MultiRequestTask kind 7) or submits (any other task kind) the answer. */
    private void send(int kind) {
        // The typed text goes into task.content before sending, so what is in the box is sent even
        // if it was never saved.
        task.content = ((EditText) findViewById(R.id.taskAnswerEditText)).getText().toString();
        new MultiRequestTask(kind) {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                show();
                // A save always reports saved; a submit reports success only when task.submitted
                // is true afterwards, otherwise the connection error message.
                Toast.makeText(TaskExecutionActivity.this, kind == 7 ? R.string.task_saved
                        : task.submitted ? R.string.task_submitted : R.string.error_message_internet_connection, Toast.LENGTH_LONG).show();
            }
        }.execute(new Task[] {task});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data does nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        Task.FileData file = new Task.FileData();
        try {
            // The stream is opened here and handed to the upload task inside task.file.
            file.stream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            // If the chosen file cannot be opened, no upload starts and task.file is left as it
            // was.
            Toast.makeText(this, R.string.error_message_internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        file.name = uri.getLastPathSegment();
        // The MIME type is looked up from the extension in the URI text; an unknown extension
        // gives null.
        file.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        task.file = file;
        new UploadTaskFileTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                // A null result means the upload failed; the task is reloaded either way.
                if (result == null) {
                    Toast.makeText(TaskExecutionActivity.this, R.string.task_upload_failed, Toast.LENGTH_LONG).show();
                }
                load();
            }
        }.execute(new Task[] {task});
    }

    private void deleteFile() {
        new DeleteTaskFileTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                // When errorMessage is not null it is shown instead of the generic connection
                // message; the task is reloaded either way.
                if (!(Boolean) result) {
                    Toast.makeText(TaskExecutionActivity.this, errorMessage != null ? errorMessage
                            : getString(R.string.error_message_internet_connection), Toast.LENGTH_LONG).show();
                }
                load();
            }
        }.execute(new Integer[] {task.historyId});
    }
}
