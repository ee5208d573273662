/*
 * Lists the student's messages. A Retrofit call in onResume fetches the list, and the activity
 * itself receives the callback. onResponse parses the "result" array into Message objects and sets
 * a new adapter. Any exception there is sent to onFailure, which only shows a connection toast. A
 * tap runs open(), whose task result leads to a dialog with a delete choice. delete() runs a
 * second task and then calls onResume again, so the list is fetched afresh, just as it is after
 * returning from the compose screen.
 */
package com.selmetec.dls.features.mailbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.elearning.tasks.MultiRequestTask;

import com.selmetec.dls.features.mailbox.compose.MessageComposeActivity;
import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.List;

import model.Message;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import t3.ApiClient;

import ui.BaseActivity;

import util.JsonUtils;

/** The student's messages: a message opens with its content (MultiRequestTask kind 5) and can be deleted (kind 1). */
public class MailboxActivity extends BaseActivity implements Callback<ResponseBody> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailbox);
        findViewById(R.id.mailboxComposeButton).setOnClickListener(v -> startActivity(new Intent(this, MessageComposeActivity.class)));
        ((ListView) findViewById(R.id.mailboxListView)).setOnItemClickListener((parent, view, position, id) ->
                open((Message) parent.getItemAtPosition(position)));
    }

    @Override
    public void onResume() {
        super.onResume();
        ApiClient apiClient = ApiClient.from(this);
        // This runs on every resume, so the list also refreshes after composing. enqueue is
        // asynchronous and reports back to this activity's onResponse or onFailure.
        apiClient.getApi().mailbox("JsonPregledPoruka.getPoruke", "", apiClient.getToken(), 1).enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        List<Message> messages = new ArrayList<>();
        try {
            // A missing body or malformed JSON throws here, and the catch below handles it.
            JSONArray array = new JSONObject(response.body().string()).getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Message message = new Message();
                // The server's keys map onto Message fields: ID, Naslov to title, Posiljalac to
                // sender, Datum to date and Sistemska to systemMessage.
                message.id = JsonUtils.getInt(item, "ID");
                message.title = JsonUtils.getString(item, "Naslov");
                message.sender = JsonUtils.getString(item, "Posiljalac");
                message.date = JsonUtils.getString(item, "Datum");
                message.systemMessage = JsonUtils.getBoolean(item, "Sistemska");
                messages.add(message);
            }
        } catch (Exception e) {
            onFailure(call, e);
            // Returning skips the adapter, so a failed parse leaves whatever list was shown
            // before.
            return;
        }
        ((ListView) findViewById(R.id.mailboxListView)).setAdapter(new ArrayAdapter<Message>(this, android.R.layout.simple_list_item_1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Message message = getItem(position);
                // A row joins the fields as title – sender (date). For example, title "Exam" and
                // sender "Office" with date text D give "Exam – Office (D)".
                view.setText(message.title + " – " + message.sender + " (" + message.date + ")");
                return view;
            }
        });
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Toast.makeText(this, R.string.error_message_internet_connection, Toast.LENGTH_LONG).show();
    }

    private void open(Message message) {
        new MultiRequestTask(5) {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                new AlertDialog.Builder(MailboxActivity.this).setTitle(message.title)
                        .setMessage(message.systemMessage ? getString(R.string.mailbox_system_message, message.content) : message.content)
                        .setPositiveButton(R.string.ok, null)
                        .setNegativeButton(R.string.assignment_delete, (dialog, which) -> delete(message)).show();
            }
        }.execute(new Message[] {message});
    }

    private void delete(Message message) {
        new MultiRequestTask(1) {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                // Calling onResume directly fetches the list again, so the deleted message
                // disappears.
                onResume();
            }
        }.execute(new Message[] {message});
    }
}
