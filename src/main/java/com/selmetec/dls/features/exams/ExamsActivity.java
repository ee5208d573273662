package com.selmetec.dls.features.exams;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class ExamsActivity extends BaseActivity {
}
