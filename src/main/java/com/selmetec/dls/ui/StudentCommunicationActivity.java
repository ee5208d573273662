/*
 * Lists the communication options from a string array and opens the chosen screen.
 */
package com.selmetec.dls.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selmetec.dls.features.learning_support.eduwall.EduWallThreadListActivity;
import com.selmetec.dls.features.learning_support.forum.ForumListActivity;
import com.selmetec.internetacademy.R;

import ui.BaseActivity;

/** Student communication: the course walls and the forum. */
public class StudentCommunicationActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_communication);
        ListView list = findViewById(R.id.studentCommunicationListView);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.student_communication)));
        // Position 0 opens the course wall threads and every other position opens the forum list,
        // so the array's first entry must be the wall.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this,
                position == 0 ? EduWallThreadListActivity.class : ForumListActivity.class)));
    }
}
