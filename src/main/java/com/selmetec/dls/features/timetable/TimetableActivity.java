package com.selmetec.dls.features.timetable;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class TimetableActivity extends BaseActivity {
}
