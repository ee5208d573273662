package com.selmetec.dls.features.finance;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class FinanceActivity extends BaseActivity {
}
