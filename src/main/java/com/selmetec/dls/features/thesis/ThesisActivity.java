package com.selmetec.dls.features.thesis;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class ThesisActivity extends BaseActivity {
}
