package com.selmetec.dls.features.materiallinks;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class MaterialLinksActivity extends BaseActivity {
}
