package com.selmetec.dls.features.user_services.remaining_obligations;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class RemainingObligationsActivity extends BaseActivity {
}
