/*
 * Applies a picked playback speed in the video activity. The clicked row position selects the
 * adapter's PlaybackParameters, which go to the activity's player. The controls' speed label then
 * shows the new value, and the speed list is hidden again. This listener and the adapter index one
 * shared list, so row order and position always agree.
 */
package app.player;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selmetec.dls.features.video.VideoActivity;

import java.util.Arrays;
import java.util.Locale;

import app.ui.VideoControlsBinding;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackSpeedClickListener implements AdapterView.OnItemClickListener {
    public final PlaybackSpeedAdapter adapter;
    public final VideoActivity activity;

    public PlaybackSpeedClickListener(PlaybackSpeedAdapter playbackSpeedAdapter, VideoActivity videoActivity) {
        this.adapter = playbackSpeedAdapter;
        this.activity = videoActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        PlaybackSpeedAdapter playbackSpeedAdapter = this.adapter;
        VideoActivity videoActivity = this.activity;
        int i2 = VideoActivity.W;
        Intrinsics.checkNotNullParameter(playbackSpeedAdapter, "$playbackSpeedAdapter");
        Intrinsics.checkNotNullParameter(videoActivity, "this$0");
        // Indexes the adapter's list directly, so the position must come from the same adapter
        // whose rows were shown.
        Object item = playbackSpeedAdapter.speeds.get(i);
        Intrinsics.checkNotNullExpressionValue(item, "playbackSpeeds[position]");

        PlaybackParameters speed = (PlaybackParameters) item;
        ExoPlayer player = videoActivity.player;
        // With no player the speed is not applied, but the label below still changes and the list
        // still closes.
        if (player != null) {
            player.setPlaybackParameters(speed);
        }
        VideoControlsBinding controls = videoActivity.controlsBinding;
        if (controls != null) {
            TextView textView = controls.playbackSpeedText;
            // Uses the same format as the adapter rows, so picking 0.5f shows "0.50x" in the
            // controls.
            String format = String.format(Locale.US, "%.2fx", speed.speed);
            Intrinsics.checkNotNullExpressionValue(format, "format(locale, this, *args)");
            textView.setText(format);
            VideoControlsBinding listControls = videoActivity.controlsBinding;
            if (listControls != null) {
                // Hides the list that VideoClickListener kind 0 made visible.
                listControls.playbackSpeedList.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("controlsBinding");
                throw null;
            }
        } else {
            // A missing controls binding throws here, after any speed change already applied to
            // the player.
            Intrinsics.throwUninitializedPropertyAccessException("controlsBinding");
            throw null;
        }
    }
}
