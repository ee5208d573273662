package com.selmetec.dls.features.library;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class LibraryActivity extends BaseActivity {
}
