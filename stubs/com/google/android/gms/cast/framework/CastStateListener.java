// Stand-in for the Google Cast framework's CastStateListener, beside the CastContext stand-in.
package com.google.android.gms.cast.framework;

/** Told the cast state: 1 no devices, 2 not connected, 3 connecting, 4 connected. */
public interface CastStateListener {
    void onCastStateChanged(int state);
}
