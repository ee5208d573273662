package com.selmetec.dls.features.schoolattendance;

import ui.BaseActivity;

/** The attendance statistics: a plain screen with its title. */
public class AttendanceStatisticsActivity extends BaseActivity {
}
