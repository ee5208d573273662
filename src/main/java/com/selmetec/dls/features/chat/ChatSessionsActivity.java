package com.selmetec.dls.features.chat;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class ChatSessionsActivity extends BaseActivity {
}
