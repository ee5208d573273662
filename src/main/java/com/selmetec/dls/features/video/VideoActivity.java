/*
 * Plays the video from the VideoParams extra as an ExoPlayer playlist, with controls for playback
 * speed and for switching between fill and fit sizing. Views come from two bindings built in
 * onCreate, and the listeners receive this activity. The cast side gets only the first item.
 * onDestroy unregisters the cast state listener from the shared CastContext and releases both
 * players, so it needs onCreate to have run in full.
 */
package com.selmetec.dls.features.video;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.j0_2;

import app.player.PlaybackSpeedAdapter;
import app.player.PlaybackSpeedClickListener;
import app.player.PlayerEventHandler;
import app.player.SingleItemQueueTask;
import app.player.VideoClickListener;
import app.player.VideoParams;
import app.player.VideoUiVisibilityListener;
import app.player.VideoVisibilityListener;
import app.ui.VideoControlsBinding;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastContext;
import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.List;

import ui.BaseActivity;

/**
 * Plays a video (extra "params", VideoParams): its URIs in turn, with the speed list, fill/restore size and the
 * cast route button; a cast session takes over playback.
 */
public class VideoActivity extends BaseActivity {
    public static final int W = 0;
    public j0_2 binding;
    public VideoControlsBinding controlsBinding;
    public ExoPlayer player;
    public z7.f castPlayer;
    public PlayerEventHandler castStateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoParams params = getIntent().getParcelableExtra("params");
        setTitle(params.videoName);
        binding = new j0_2(findViewById(R.id.videoRoot), findViewById(R.id.videoPlayerView));
        controlsBinding = new VideoControlsBinding(binding.root);
        List<MediaItem> items = new ArrayList<>();
        // Makes one media item per URI, in the extra's order; three URIs give a three-item
        // playlist.
        for (String uri : params.uris) items.add(MediaItem.fromUri(uri));
        player = new ExoPlayer.Builder(this).build();
        player.setMediaItems(items);
        // Nothing here sets play-when-ready, unlike the offline player, so playback does not start
        // on its own.
        player.prepare();
        PlayerView playerView = binding.r;
        playerView.setPlayer(player);
        playerView.setControllerVisibilityListener(new VideoVisibilityListener(this));
        // System UI visibility changes for the whole window, not just the player, go to
        // VideoUiVisibilityListener.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new VideoUiVisibilityListener(this));
        PlaybackSpeedAdapter speeds = new PlaybackSpeedAdapter(null, 1);
        controlsBinding.playbackSpeedList.setAdapter(speeds);
        controlsBinding.playbackSpeedList.setOnItemClickListener(new PlaybackSpeedClickListener(speeds, this));
        controlsBinding.playbackSpeedText.setOnClickListener(new VideoClickListener(this, 0));
        controlsBinding.fillSizeButton.setOnClickListener(new VideoClickListener(this, 1));
        // Restore undoes fill: it hides itself, sets the resize mode back to RESIZE_MODE_FIT and
        // shows the fill button again, so only one of the two size buttons is visible afterwards.
        controlsBinding.restoreSizeButton.setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            binding.r.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            controlsBinding.fillSizeButton.setVisibility(View.VISIBLE);
        });
        castPlayer = new z7.f();
        // Casting takes only the first item, or null when the extra had no URIs; the isEmpty check
        // keeps items.get(0) from throwing on an empty list.
        castPlayer.setSessionAvailabilityListener(new SingleItemQueueTask(this, items.isEmpty() ? null : items.get(0)));
        castStateListener = new PlayerEventHandler(this, 1);
        CastContext.getSharedInstance(this).addCastStateListener(castStateListener);
    }

    @Override
    public void onDestroy() {
        CastContext.getSharedInstance(this).removeCastStateListener(castStateListener);
        player.release();
        castPlayer.release();
        super.onDestroy();
    }
}
