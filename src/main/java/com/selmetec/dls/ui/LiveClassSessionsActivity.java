package com.selmetec.dls.ui;

import android.content.Context;
import android.content.Intent;

import ui.BaseActivity;

/** A screen of the app: for now a plain screen with its title. */
public class LiveClassSessionsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveClassSessionsActivity.class));
    }
}
