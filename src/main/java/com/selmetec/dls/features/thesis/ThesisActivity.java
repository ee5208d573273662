package com.selmetec.dls.features.thesis;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class ThesisActivity extends BaseActivity {
}
