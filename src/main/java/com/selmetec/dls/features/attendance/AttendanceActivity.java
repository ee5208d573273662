package com.selmetec.dls.features.attendance;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class AttendanceActivity extends BaseActivity {
}
