package com.selmetec.dls.features.video;

import ui.BaseActivity;

/** Its content comes in a later step; until then a plain screen with its title. */
public class OfflineVideoActivity extends BaseActivity {
}
