/*
 * Shows the timetable by placing a ScheduleFragment in the screen's container.
 */
package com.selmetec.dls.features.timetable;

import android.os.Bundle;

import com.selmetec.internetacademy.R;

import ui.BaseActivity;
import v5.ScheduleFragment;

/** The student's timetable: hosts the schedule list. */
public class TimetableActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.timetableContainer, new ScheduleFragment()).commit();
        }
    }
}
