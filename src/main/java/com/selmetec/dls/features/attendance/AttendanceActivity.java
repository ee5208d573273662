/*
 * Loads the student's attendance through an AttendanceViewModel and lists it in a RecyclerView. On
 * success the adapter's items are rebuilt as a mixed list: a string-resource id as a section
 * label, the course entries, a second label, then the total row. An error shows as a toast with
 * the exception's message.
 */
package com.selmetec.dls.features.attendance;

import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Navigator;
import attendance.AttendanceAdapter;
import attendance.AttendanceViewModel;

import com.selmetec.dls.DlsApp;
import com.selmetec.internetacademy.R;

import resource.Resource;
import t3.ApiClient;
import ui.BaseActivity;
import x3.AttendanceResult;

/** The student's attendance: a row for each course, then the totals. */
public class AttendanceActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        AttendanceAdapter adapter = new AttendanceAdapter(null, 1);
        RecyclerView list = findViewById(R.id.attendanceRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        AttendanceViewModel viewModel = new ViewModelProvider(this, new AttendanceViewModel.Factory(
                new Navigator(ApiClient.from(this), null), ((DlsApp) getApplication()).executor)).get(AttendanceViewModel.class);
        viewModel.result.observe(this, resource -> {
            if (resource instanceof Resource.Success) {
                AttendanceResult result = ((Resource.Success<AttendanceResult>) resource).data;
                // Cleared first so a replayed or repeated result replaces the rows instead of
                // appending to them.
                adapter.items.clear();
                adapter.items.add(R.string.attendance_courses_label);
                adapter.items.addAll(result.courses);
                adapter.items.add(R.string.attendance_total_label);
                adapter.items.add(result.total);
                adapter.notifyDataSetChanged();
            } else if (resource instanceof Resource.Error) {
                Toast.makeText(this, ((Resource.Error<AttendanceResult>) resource).error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Load only on a fresh start; a recreated activity gets the retained ViewModel's last
        // result through the observer above.
        if (savedInstanceState == null) {
            viewModel.load();
        }
    }
}
