/*
 * Click handler for the video activity's controls, with kind choosing the action. Kind 0 opens the
 * playback speed list, which PlaybackSpeedClickListener later hides. Any other kind hides the
 * clicked view, sets the PlayerView to resize mode 3 and shows the restore-size button. Both paths
 * throw if a binding they need is still unset.
 */
package app.player;

import android.view.View;

import androidx.fragment.app.j0_2;

import com.selmetec.dls.features.video.VideoActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import app.ui.VideoControlsBinding;

import kotlin.jvm.internal.Intrinsics;

public final class VideoClickListener implements View.OnClickListener {
    /**
     * 0 opens the speed list; any other value runs the resize path.
     */
    public final int kind;

    public final VideoActivity activity;

    public VideoClickListener(VideoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        int i = this.kind;

        VideoActivity activity = this.activity;

        switch (i) {
            case 0:

                int i2 = VideoActivity.W;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                VideoControlsBinding controls = activity.controlsBinding;
                if (controls != null) {
                    controls.playbackSpeedList.setVisibility(0);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("controlsBinding");
                    throw null;
                }

                break;
            default:

                int i3 = VideoActivity.W;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Hides the very view that was clicked, and restoreSizeButton is then shown in its
                // place.
                view.setVisibility(8);
                // The clicked view is hidden before the binding check, so if binding is unset it
                // stays hidden even though the exception is thrown.
                j0_2 binding = activity.binding;
                if (binding != null) {
                    PlayerView playerView = (PlayerView) binding.r;

                    playerView.setResizeMode(3);

                    VideoControlsBinding resizeControls = activity.controlsBinding;
                    if (resizeControls != null) {
                        resizeControls.restoreSizeButton.setVisibility(0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("controlsBinding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
