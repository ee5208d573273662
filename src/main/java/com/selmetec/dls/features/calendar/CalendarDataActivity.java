package com.selmetec.dls.features.calendar;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class CalendarDataActivity extends BaseActivity {
}
