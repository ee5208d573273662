package com.selmetec.dls.features.offlinevideo;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class MyDownloadsActivity extends BaseActivity {
}
