package com.selmetec.dls.features.user_services.learning_diary;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class DradeTraActivity extends BaseActivity {
}
