/*
 * Streams one live class. The first URI of the VideoParams extra becomes a single ExoPlayer media
 * item, the same item is handed to the cast side, and the watched session is logged each time the
 * activity is created. The players and the cast state listener are created in onCreate and torn
 * down in onDestroy, which uses all of them without null checks.
 */
package com.selmetec.dls.features.video;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.player.LiveQueueTask;
import app.player.LiveUiVisibilityListener;
import app.player.LogWatchedSessionTask;
import app.player.VideoParams;
import app.sqlite.transport.TransportTask;
import app.ui.ControlsBinding;
import app.ui.StatusResultHandler;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastContext;

import java.util.Collections;

import ui.BaseActivity;

/** A live class's stream (extra "params", VideoParams with the session id); the watched session is logged. */
public class LiveVideoActivity extends BaseActivity {
    public static final int R = 0;
    public StatusResultHandler binding;
    public ControlsBinding controlsBinding;
    public ExoPlayer exoPlayer;
    public z7.f castPlayer;
    public TransportTask castStateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.selmetec.internetacademy.R.layout.activity_live_video);
        // params must be present: its videoName titles the screen, uris.get(0) is the stream and
        // sessionId is logged.
        VideoParams params = getIntent().getParcelableExtra("params");
        setTitle(params.videoName);
        binding = new StatusResultHandler((FrameLayout) findViewById(com.selmetec.internetacademy.R.id.liveRoot),
                (ViewGroup) findViewById(com.selmetec.internetacademy.R.id.livePlayerView),
                (ProgressBar) findViewById(com.selmetec.internetacademy.R.id.liveProgressBar), 1);
        controlsBinding = new ControlsBinding(binding.getRoot());
        // Only the first URI is used, so the live stream is a one-item queue; an empty uris list
        // would throw here.
        MediaItem item = MediaItem.fromUri(params.uris.get(0));
        exoPlayer = new ExoPlayer.Builder(this).build();
        exoPlayer.setMediaItem(item);
        exoPlayer.prepare();
        ((PlayerView) binding.content).setControllerVisibilityListener(new LiveUiVisibilityListener(this));
        castPlayer = new z7.f();
        castPlayer.setSessionAvailabilityListener(new LiveQueueTask(this, Collections.singletonList(item)));
        castStateListener = new TransportTask(this, 1);
        // CastContext is a process-wide shared instance, so a listener registered here outlives
        // the activity unless onDestroy removes it.
        CastContext.getSharedInstance(this).addCastStateListener(castStateListener);
        // Logs the session as watched in the background on every onCreate, including after a
        // recreation.
        new LogWatchedSessionTask(getApplicationContext()).execute(new Integer[] {params.sessionId});
    }

    @Override
    public void onDestroy() {
        // Unregisters from the shared CastContext first, then releases both players; this assumes
        // onCreate ran to the end, since every field is used without a null check.
        CastContext.getSharedInstance(this).removeCastStateListener(castStateListener);
        exoPlayer.release();
        castPlayer.release();
        super.onDestroy();
    }
}
