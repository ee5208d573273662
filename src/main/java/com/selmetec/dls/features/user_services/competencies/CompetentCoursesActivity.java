package com.selmetec.dls.features.user_services.competencies;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class CompetentCoursesActivity extends BaseActivity {
}
