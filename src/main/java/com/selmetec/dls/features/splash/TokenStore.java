package com.selmetec.dls.features.splash;

import android.content.Context;

/** Keeps the session key where every server call reads it. */
public class TokenStore {
    public final Context context;

    public TokenStore(Context context) {
        this.context = context;
    }

    public void save(String token) {
        context.getSharedPreferences("web_preferences", Context.MODE_PRIVATE).edit()
                .putString("web_preferences_pk", token).apply();
    }
}
