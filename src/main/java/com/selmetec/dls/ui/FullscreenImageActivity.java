package com.selmetec.dls.ui;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class FullscreenImageActivity extends BaseActivity {
}
