package com.selmetec.dls.features.calendar;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class CalendarDataActivity extends BaseActivity {
}
