package com.selmetec.dls.ui;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class AppSettingsActivity extends BaseActivity {
}
