package com.selmetec.dls.features.video;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class OfflineVideoActivity extends BaseActivity {
}
