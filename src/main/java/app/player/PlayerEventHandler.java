/*
 * Responds to Cast state changes for one of two video activities. Kind 0 treats the target as an
 * offline-video activity and only shows or hides its media route button. Any other kind treats the
 * target as a video activity, toggles the same button, and then moves the PlayerView between the
 * local ExoPlayer and the cast player. The target's real type must match kind, or the cast in
 * onCastStateChanged fails. Each binding touched must already be set, since a null one throws from
 * Kotlin's Intrinsics.
 */
package app.player;


import androidx.fragment.app.j0_2;

import com.selmetec.dls.features.video.OfflineVideoActivity;
import com.selmetec.dls.features.video.VideoActivity;
import com.google.android.exoplayer2.ui.PlayerView;


import app.ui.OfflineControlsBinding;
import app.ui.VideoControlsBinding;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.gms.cast.framework.CastStateListener;

import kotlin.jvm.internal.Intrinsics;

// Shared callback; kind selects the target type and the behaviour.
public final class PlayerEventHandler implements CastStateListener {
    /**
     * 0 selects the offline-video handling; every other value selects the video-activity handling.
     */
    public final int kind;
    public final Object target;

    public PlayerEventHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCastStateChanged(int i) {
        Object job = (Object) this.target;
        switch (this.kind) {
            case 0:
                OfflineVideoActivity offlineVideoActivity = (OfflineVideoActivity) job;
                int i2 = OfflineVideoActivity.Q;
                Intrinsics.checkNotNullParameter(offlineVideoActivity, "this$0");
                OfflineControlsBinding offlineControls = offlineVideoActivity.controlsBinding;
                if (offlineControls == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controlsBinding");
                    throw null;
                } else if (i == 1) {
                    offlineControls.mediaRouteButton.setVisibility(8);
                } else {
                    offlineControls.mediaRouteButton.setVisibility(0);
                }
                // Kind 0 stops here, so the offline activity's player view is never switched.
                return;
            default:
                VideoActivity videoActivity = (VideoActivity) job;
                int i3 = VideoActivity.W;
                Intrinsics.checkNotNullParameter(videoActivity, "this$0");
                VideoControlsBinding controls = videoActivity.controlsBinding;
                if (controls == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controlsBinding");
                    throw null;
                } else if (i == 1) {
                    controls.mediaRouteButton.setVisibility(8);
                } else {
                    controls.mediaRouteButton.setVisibility(0);
                }
                // States 3 and 4 hand the view to the cast player; any other state returns to the local player.
                if (i != 3) {
                    // Reached for every state except 3 and 4. The controller's auto-hide and touch
                    // behaviour are restored before the local player is reattached.
                    if (i != 4) {
                        j0_2 showTimeoutBinding = videoActivity.binding;
                        if (showTimeoutBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((PlayerView) showTimeoutBinding.r).setControllerShowTimeoutMs(5000);
                        j0_2 hideOnTouchBinding = videoActivity.binding;
                        if (hideOnTouchBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((PlayerView) hideOnTouchBinding.r).setControllerHideOnTouch(true);
                        ExoPlayer localPlayer = videoActivity.player;
                        // With no local player, only the placeholder is shown. The PlayerView
                        // keeps whatever player it had before, which can still be the cast player.
                        if (localPlayer == null) {
                            VideoControlsBinding placeholderControls = videoActivity.controlsBinding;
                            if (placeholderControls == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("controlsBinding");
                                throw null;
                            }
                            placeholderControls.playerPlaceholder.setVisibility(0);
                            return;
                        }
                        // Local playback resumes, undoing the setPlayWhenReady(false) from the
                        // cast branches, before the view takes the local player back.
                        localPlayer.setPlayWhenReady(true);
                        j0_2 playerBinding = videoActivity.binding;
                        if (playerBinding != null) {
                            ((PlayerView) playerBinding.r).setPlayer(videoActivity.player);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        // State 4 pauses the local player without releasing it, so a later
                        // non-cast state can resume it.
                        ExoPlayer localPlayer = videoActivity.player;
                        if (localPlayer != null) {
                            localPlayer.setPlayWhenReady(false);
                        }
                        j0_2 playerBinding = videoActivity.binding;
                        if (playerBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((PlayerView) playerBinding.r).setPlayer(videoActivity.castPlayer);
                        j0_2 showTimeoutBinding = videoActivity.binding;
                        if (showTimeoutBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((PlayerView) showTimeoutBinding.r).setControllerShowTimeoutMs(-1);
                        j0_2 hideOnTouchBinding = videoActivity.binding;
                        if (hideOnTouchBinding != null) {
                            ((PlayerView) hideOnTouchBinding.r).setControllerHideOnTouch(false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                } else {
                    // State 3 runs the same steps as state 4: pause the local player, show the
                    // cast player and pin the controller.
                    ExoPlayer localPlayer = videoActivity.player;
                    if (localPlayer != null) {
                        localPlayer.setPlayWhenReady(false);
                    }
                    j0_2 playerBinding = videoActivity.binding;
                    if (playerBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((PlayerView) playerBinding.r).setPlayer(videoActivity.castPlayer);
                    j0_2 showTimeoutBinding = videoActivity.binding;
                    if (showTimeoutBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((PlayerView) showTimeoutBinding.r).setControllerShowTimeoutMs(-1);
                    j0_2 hideOnTouchBinding = videoActivity.binding;
                    if (hideOnTouchBinding != null) {
                        ((PlayerView) hideOnTouchBinding.r).setControllerHideOnTouch(false);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
        }
    }
}
