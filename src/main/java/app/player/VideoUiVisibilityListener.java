/*
 * Watches the window's system UI visibility for the video activity. When the flags return to 0, it
 * shows the PlayerView controller again.
 */
package app.player;

import android.view.View;

import androidx.fragment.app.j0_2;

import com.selmetec.dls.features.video.VideoActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import kotlin.jvm.internal.Intrinsics;

public final class VideoUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final VideoActivity activity;

    public VideoUiVisibilityListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int i) {
        VideoActivity videoActivity = this.activity;
        int i2 = VideoActivity.W;
        Intrinsics.checkNotNullParameter(videoActivity, "this$0");
        // Any nonzero flag value is ignored; only a full return to 0 shows the controller.
        if (i != 0) {
            return;
        }
        j0_2 binding = videoActivity.binding;
        if (binding != null) {
            ((PlayerView) binding.r).showController();
        } else {
            // An unset binding throws an UninitializedPropertyAccessException from Kotlin's
            // Intrinsics.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
