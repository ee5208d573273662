/*
 * On creation, GuidesTask loads the guides. Its StringListPair result holds display titles in
 * first and URI strings in second, matched by position. The titles fill the list, and a tap hands
 * the matching URI to ACTION_VIEW so another app can open the file. A null result shows the task's
 * error message, or a generic connection message.
 */
package com.selmetec.dls.features.materials;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.elearning.tasks.GuidesTask;
import app.elearning.tasks.TaskParams;

import com.selmetec.internetacademy.R;

import ui.BaseActivity;

/** The materials: the guides of the student's group; a guide opens its file. */
public class MaterialMainActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials);
        new GuidesTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                if (result == null) {
                    Toast.makeText(MaterialMainActivity.this, errorMessage != null ? errorMessage
                            : getString(R.string.error_message_internet_connection), Toast.LENGTH_LONG).show();
                    return;
                }
                TaskParams.StringListPair guides = (TaskParams.StringListPair) result;
                ListView list = findViewById(R.id.guidesListView);
                // Only the titles are shown; the URIs are looked up when an item is tapped.
                list.setAdapter(new ArrayAdapter<>(MaterialMainActivity.this, android.R.layout.simple_list_item_1, guides.first));
                list.setOnItemClickListener((parent, view, position, id) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(guides.second.get(position)))));
            }
        }.execute();
    }
}
