// Stand-in for the Google Cast framework's CastContext, the app's link to cast devices. This machine has none:
// every listener hears state 1 (no devices available) and the state never changes.
package com.google.android.gms.cast.framework;

import android.content.Context;

/** The app's cast context. */
public class CastContext {
    public static final int NO_DEVICES_AVAILABLE = 1;
    private static final CastContext INSTANCE = new CastContext();

    public static CastContext getSharedInstance(Context context) {
        return INSTANCE;
    }

    public int getCastState() {
        return NO_DEVICES_AVAILABLE;
    }

    public void addCastStateListener(CastStateListener listener) {
        listener.onCastStateChanged(getCastState());
    }

    public void removeCastStateListener(CastStateListener listener) {
    }
}
