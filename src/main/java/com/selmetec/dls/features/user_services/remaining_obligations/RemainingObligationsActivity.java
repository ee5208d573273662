/*
 * Loads the student's course obligations in the background and, once they arrive, fills the list
 * with one text row per obligation: course name, date and a title.
 */
package com.selmetec.dls.features.user_services.remaining_obligations;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.elearning.tasks.LoadCourseObligationsTask;

import com.selmetec.internetacademy.R;

import course.CourseEntry;

import java.util.ArrayList;
import java.util.List;

import ui.BaseActivity;

/** The student's dated obligations: course, date and the assignment, task or test. */
public class RemainingObligationsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaining_obligations);
        // getContext supplies the application context rather than the activity, and onPostExecute
        // receives the loaded list; the result is cast to List<CourseEntry> without a check.
        new LoadCourseObligationsTask() {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                List<String> rows = new ArrayList<>();
                for (CourseEntry entry : (List<CourseEntry>) result) {
                    // The title depends on entryType: 1 uses title, 2 uses taskTitle and any other
                    // value uses testTitle. For example, type 2 gives "name | date | taskTitle".
                    rows.add(entry.name + " | " + entry.date + " | "
                            + (entry.entryType == 1 ? entry.title : entry.entryType == 2 ? entry.taskTitle : entry.testTitle));
                }
                ((ListView) findViewById(R.id.obligationsListView)).setAdapter(
                        new ArrayAdapter<>(RemainingObligationsActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        }.execute();
    }
}
