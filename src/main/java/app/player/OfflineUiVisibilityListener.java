/*
 * Reacts to visibility changes of an offline-video activity's player controller. Whenever the
 * controller reports 8, it sets the window decor view's system UI visibility to 1542.
 */
package app.player;

import com.selmetec.dls.features.video.OfflineVideoActivity;

import com.google.android.exoplayer2.ui.PlayerControlView;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineUiVisibilityListener implements PlayerControlView.VisibilityListener {
    public final OfflineVideoActivity activity;

    public OfflineUiVisibilityListener(OfflineVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChange(int i) {
        OfflineVideoActivity activity = this.activity;
        int i2 = OfflineVideoActivity.Q;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Any other visibility value leaves the window flags unchanged.
        if (i == 8) {
            activity.getWindow().getDecorView().setSystemUiVisibility(1542);
        }
    }
}
