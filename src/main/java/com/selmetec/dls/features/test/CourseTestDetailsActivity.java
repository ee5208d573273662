package com.selmetec.dls.features.test;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class CourseTestDetailsActivity extends BaseActivity {
}
