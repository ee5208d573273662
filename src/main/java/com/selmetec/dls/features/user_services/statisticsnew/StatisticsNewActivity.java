package com.selmetec.dls.features.user_services.statisticsnew;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class StatisticsNewActivity extends BaseActivity {
}
