package com.selmetec.dls.features.materials;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class MaterialMainActivity extends BaseActivity {
}
