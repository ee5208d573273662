package com.selmetec.dls.features.learning_support.faq;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class FaqCoursesActivity extends BaseActivity {
}
