package com.selmetec.dls.features.assigment_execution;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class AssignmentExecutionActivity extends BaseActivity {
}
