/*
 * Each listener method casts target to its own activity type, so an instance works only for the
 * one callback that matches its target. The cast-state callback toggles the media route button and
 * switches the player view between the local ExoPlayer and the cast player. The other two
 * callbacks turn an axis value into a label and hand a String result to a new MainActivityTask.
 */
package app.sqlite.transport;

import android.widget.ImageButton;

import androidx.mediarouter.app.MediaRouteButton;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.gradesstatistics.GradesStatisticsActivity;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.video.LiveVideoActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Objects;

import app.main.MainActivityTask;
import app.ui.ControlsBinding;
import app.ui.StatusResultHandler;
import ui.BaseActivity;

/**
 * A single callback object whose behaviour depends on its use. target holds the captured object, and
 * its type must match what the chosen use casts it to: the statistics chart's x-axis labels (d), the
 * live video's cast state (onCastStateChanged) and the push token (onSuccess).
 */
public final class TransportTask implements a7.c_2, OnSuccessListener<Object>, CastStateListener {
    /**
     * No method branches on kind; which interface method is called decides the behaviour.
     */
    public final int kind;
    public final Object target;

    public TransportTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final String d(float f, y6.a_2 axis) {
        // Truncates the axis value and subtracts one to index the labels, so 1.0 shows the first
        // label and 2.7 the second; values below 1 or past the array's end throw
        // ArrayIndexOutOfBoundsException. The activity's app must be non-null, even though the
        // label comes from a static array.
        BaseActivity activity = (GradesStatisticsActivity) this.target;
        Objects.requireNonNull(activity.app);
        return DlsApp.statisticsLabels[((int) f) - 1];
    }

    @Override
    public final void onCastStateChanged(int i) {
        LiveVideoActivity liveVideoActivity = (LiveVideoActivity) this.target;
        // In the Cast framework, 1 is NO_DEVICES_AVAILABLE. The route button is then hidden (8 is
        // View.GONE); every other state shows it (0 is View.VISIBLE).
        if (i == 1) {
            ControlsBinding controlsBinding = liveVideoActivity.controlsBinding;
            if (controlsBinding != null) {
                ((MediaRouteButton) controlsBinding.mediaRouteButton).setVisibility(8);
            } else {
                // Without controlsBinding the callback goes no further than this branch.
                h6.d_2.z("controlsBinding");
                throw null;
            }
        } else {
            ControlsBinding controlsBinding = liveVideoActivity.controlsBinding;
            if (controlsBinding != null) {
                ((MediaRouteButton) controlsBinding.mediaRouteButton).setVisibility(0);
            } else {
                h6.d_2.z("controlsBinding");
                throw null;
            }
        }
        // 3 and 4 are CONNECTING and CONNECTED. Local playback is paused and the view shows the
        // cast player. A null exoPlayer is tolerated here, but binding must exist.
        if (i == 3 || i == 4) {
            ExoPlayer exoPlayer = liveVideoActivity.exoPlayer;
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
            }
            StatusResultHandler statusResultHandler = liveVideoActivity.binding;
            if (statusResultHandler != null) {
                ((PlayerView) statusResultHandler.content).setPlayer(liveVideoActivity.castPlayer);
                return;
            } else {
                h6.d_2.z("binding");
                throw null;
            }
        } else {
            // Otherwise local playback resumes in the view. With no ExoPlayer, only the image
            // button is made visible, and the player view is left unchanged.
            ExoPlayer exoPlayer = liveVideoActivity.exoPlayer;
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(true);
                StatusResultHandler statusResultHandler2 = liveVideoActivity.binding;
                if (statusResultHandler2 != null) {
                    ((PlayerView) statusResultHandler2.content).setPlayer(liveVideoActivity.exoPlayer);
                } else {
                    h6.d_2.z("binding");
                    throw null;
                }
            } else {
                ControlsBinding controlsBinding = liveVideoActivity.controlsBinding;
                if (controlsBinding != null) {
                    ((ImageButton) controlsBinding.imageButton).setVisibility(0);
                } else {
                    h6.d_2.z("controlsBinding");
                    throw null;
                }
            }
        }
    }

    @Override
    public final void onSuccess(Object p0) {
        // A null target fails at requireNonNull before any task is built. Each success result
        // starts a fresh MainActivityTask with the String it carries.
        MainActivity mainActivity = (MainActivity) this.target;
        String str = (String) p0;
        Objects.requireNonNull(mainActivity);
        new MainActivityTask(mainActivity).execute(str);
    }
}
