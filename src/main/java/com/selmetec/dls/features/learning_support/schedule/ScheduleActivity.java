package com.selmetec.dls.features.learning_support.schedule;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class ScheduleActivity extends BaseActivity {
}
