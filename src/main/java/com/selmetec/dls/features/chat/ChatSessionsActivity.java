package com.selmetec.dls.features.chat;

import ui.BaseActivity;

/** Its content comes in a later step; until then a plain screen with its title. */
public class ChatSessionsActivity extends BaseActivity {
}
