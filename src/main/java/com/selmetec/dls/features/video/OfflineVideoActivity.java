/*
 * Plays downloaded files as one playlist. Every URI of the VideoParams extra becomes an ExoPlayer
 * media item; the items play in order and start at once, and the same list is given to the cast
 * side. onDestroy undoes the cast listener registration and releases both players created in
 * onCreate.
 */
package com.selmetec.dls.features.video;

import android.os.Bundle;

import app.player.OfflineQueueTask;
import app.player.OfflineUiVisibilityListener;
import app.player.PlayerEventHandler;
import app.player.VideoParams;
import app.ui.OfflineControlsBinding;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastContext;
import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.List;

import ui.BaseActivity;

/** Plays downloaded videos (extra "params", VideoParams with file URIs); no login is needed. */
public class OfflineVideoActivity extends BaseActivity {
    public static final int Q = 0;
    public OfflineControlsBinding controlsBinding;
    public ExoPlayer player;
    public z7.f castPlayer;
    public PlayerEventHandler castStateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_video);
        VideoParams params = getIntent().getParcelableExtra("params");
        setTitle(params.videoName);
        controlsBinding = new OfflineControlsBinding(findViewById(R.id.offlineRoot));
        List<MediaItem> items = new ArrayList<>();
        // Keeps the extra's order, so the first URI plays first; the same items list is later
        // passed to OfflineQueueTask.
        for (String uri : params.uris) items.add(MediaItem.fromUri(uri));
        player = new ExoPlayer.Builder(this).build();
        player.setMediaItems(items);
        player.prepare();
        // Starts playback as soon as the player is ready, without waiting for a tap.
        player.setPlayWhenReady(true);
        PlayerView playerView = findViewById(R.id.offlinePlayerView);
        playerView.setPlayer(player);
        playerView.setControllerVisibilityListener(new OfflineUiVisibilityListener(this));
        castPlayer = new z7.f();
        castPlayer.setSessionAvailabilityListener(new OfflineQueueTask(this, items));
        castStateListener = new PlayerEventHandler(this, 0);
        CastContext.getSharedInstance(this).addCastStateListener(castStateListener);
    }

    @Override
    public void onDestroy() {
        // The listener is removed from the process-wide CastContext before the players are
        // released, so the shared instance keeps no reference to this activity.
        CastContext.getSharedInstance(this).removeCastStateListener(castStateListener);
        player.release();
        castPlayer.release();
        super.onDestroy();
    }
}
