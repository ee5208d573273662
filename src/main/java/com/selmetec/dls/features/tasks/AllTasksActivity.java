/*
 * Lists a module's tests, tasks and assignments in one ListView by merging the three lists from
 * the "module" extra, and labels each row by its type with a format string. Row clicks are handled
 * by ItemClickListener.
 */
package com.selmetec.dls.features.tasks;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetec.internetacademy.R;

import entity.Assignment;

import java.util.ArrayList;
import java.util.List;

import model.Course;
import model.Course2;
import model.Task;

import r3.CourseTest;

import ui.BaseActivity;

import ui2.ItemClickListener;

/** A module's tests, tasks and assignments (extras "course" and "module"); a row opens its screen. */
public class AllTasksActivity extends BaseActivity {
    public Course course;
    public Course2 module;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tasks);
        course = (Course) getIntent().getSerializableExtra("course");
        module = (Course2) getIntent().getSerializableExtra("module");
        // The "module" extra must be present, since its fields are read at once.
        setTitle(module.name);
        // The order is tests, then tasks, then assignments, so with two tests and one task,
        // position 2 is that task.
        List<Object> items = new ArrayList<>(module.tests);
        items.addAll(module.tasks);
        items.addAll(module.assignments);
        ListView list = findViewById(R.id.allTasksListView);
        list.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1's root is a TextView, so the adapter's default view can be
                // cast and relabelled.
                TextView view = (TextView) super.getView(position, convertView, parent);
                Object item = getItem(position);
                // Any item that is neither a CourseTest nor a Task is treated as an Assignment.
                view.setText(item instanceof CourseTest ? getString(R.string.course_row_test, ((CourseTest) item).name)
                        : item instanceof Task ? getString(R.string.course_row_task, ((Task) item).name)
                        : getString(R.string.course_row_assignment, ((Assignment) item).name));
                return view;
            }
        });
        list.setOnItemClickListener(new ItemClickListener(this, 1));
    }
}
