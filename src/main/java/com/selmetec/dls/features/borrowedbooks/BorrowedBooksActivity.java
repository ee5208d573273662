package com.selmetec.dls.features.borrowedbooks;

import ui.BaseActivity;

/** A screen of the app: a plain screen with its title. */
public class BorrowedBooksActivity extends BaseActivity {
}
