package com.selmetec.dls.features.videocourse;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class VideoCourseActivity extends BaseActivity {
}
