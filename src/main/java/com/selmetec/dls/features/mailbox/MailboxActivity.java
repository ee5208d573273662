package com.selmetec.dls.features.mailbox;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class MailboxActivity extends BaseActivity {
}
