package com.selmetec.dls.features.videoarchive;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class VideoArchiveActivity extends BaseActivity {
}
