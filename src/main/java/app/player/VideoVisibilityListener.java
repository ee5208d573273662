/*
 * Reacts to visibility changes of the video activity's player controller. When it reports 8, the
 * window decor view's system UI visibility is set to 3590, and other values change nothing.
 */
package app.player;

import com.selmetec.dls.features.video.VideoActivity;

import com.google.android.exoplayer2.ui.PlayerControlView;

import kotlin.jvm.internal.Intrinsics;

public final class VideoVisibilityListener implements PlayerControlView.VisibilityListener {
    public final VideoActivity activity;

    public VideoVisibilityListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void onVisibilityChange(int i) {
        VideoActivity videoActivity = this.activity;
        int i2 = VideoActivity.W;
        Intrinsics.checkNotNullParameter(videoActivity, "this$0");
        if (i == 8) {
            // Uses 3590, not the 1542 set by the live and offline listeners, so this screen gets a
            // different flag set.
            videoActivity.getWindow().getDecorView().setSystemUiVisibility(3590);
        }
    }
}
