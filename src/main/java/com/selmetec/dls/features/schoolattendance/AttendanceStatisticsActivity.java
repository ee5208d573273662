package com.selmetec.dls.features.schoolattendance;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class AttendanceStatisticsActivity extends BaseActivity {
}
