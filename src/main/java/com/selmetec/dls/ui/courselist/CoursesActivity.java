package com.selmetec.dls.ui.courselist;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class CoursesActivity extends BaseActivity {
}
