package com.selmetec.dls.features.tasks;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class TaskExecutionActivity extends BaseActivity {
}
