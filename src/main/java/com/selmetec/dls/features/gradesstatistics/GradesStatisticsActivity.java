package com.selmetec.dls.features.gradesstatistics;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class GradesStatisticsActivity extends BaseActivity {
}
