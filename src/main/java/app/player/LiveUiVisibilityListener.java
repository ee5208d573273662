/*
 * Reacts to visibility changes of a live-video activity's player controller. Whenever the
 * controller reports 8, it sets the window decor view's system UI visibility to 1542.
 */
package app.player;

import com.selmetec.dls.features.video.LiveVideoActivity;

import com.google.android.exoplayer2.ui.PlayerControlView;

import kotlin.jvm.internal.Intrinsics;

public final class LiveUiVisibilityListener implements PlayerControlView.VisibilityListener {
    public final LiveVideoActivity activity;

    public LiveUiVisibilityListener(LiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChange(int i) {
        LiveVideoActivity activity = this.activity;
        int i2 = LiveVideoActivity.R;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Any other visibility value leaves the window's system UI flags as they were, so only
        // hiding the controller changes them.
        if (i == 8) {
            activity.getWindow().getDecorView().setSystemUiVisibility(1542);
        }
    }
}
