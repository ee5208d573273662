package com.selmetec.dls.features.materiallinks;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class MaterialLinksActivity extends BaseActivity {
}
