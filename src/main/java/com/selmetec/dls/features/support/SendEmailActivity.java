package com.selmetec.dls.features.support;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class SendEmailActivity extends BaseActivity {
}
