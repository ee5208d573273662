package com.selmetec.dls.features.user_services.notes;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class NoteCoursesActivity extends BaseActivity {
}
