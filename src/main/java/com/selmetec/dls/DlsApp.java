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

    /** The grade statistics chart's x-axis labels. */
    public static String[] statisticsLabels = {};

    public PreferenceStore prefs;

    public final Component component = new Component();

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

    public Component component() {
        return component;
    }

    /** What the app loaded once for everyone: the course pause period (null until loaded). */
    public static class Component {
        public Settings settings;
    }

    /** The period in which courses may be paused: its length in days from its start. */
    public static class Settings {
        public int days;
        public String startDate;
    }
}
