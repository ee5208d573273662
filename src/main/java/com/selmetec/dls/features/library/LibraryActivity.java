package com.selmetec.dls.features.library;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class LibraryActivity extends BaseActivity {
}
