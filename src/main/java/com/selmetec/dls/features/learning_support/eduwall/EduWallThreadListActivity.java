package com.selmetec.dls.features.learning_support.eduwall;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class EduWallThreadListActivity extends BaseActivity {
}
