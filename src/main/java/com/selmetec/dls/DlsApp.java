package com.selmetec.dls;

import android.app.Application;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import r3.AppSession;

import t6.PreferenceStore;

/** The application: holds the signed-in session, the stored settings and the background executor. */
public class DlsApp extends Application {

    public final AppSession session = new AppSession();

    public final Executor executor = Executors.newFixedThreadPool(2);

    public PreferenceStore prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new PreferenceStore(this);
    }

    public AppSession getAuth() {
        return session;
    }

    public AppSession getSession() {
        return session;
    }
}
