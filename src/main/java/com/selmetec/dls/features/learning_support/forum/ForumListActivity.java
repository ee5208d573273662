package com.selmetec.dls.features.learning_support.forum;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class ForumListActivity extends BaseActivity {
}
