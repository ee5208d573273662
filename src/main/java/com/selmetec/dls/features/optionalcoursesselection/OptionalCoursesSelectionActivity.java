package com.selmetec.dls.features.optionalcoursesselection;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class OptionalCoursesSelectionActivity extends BaseActivity {
}
