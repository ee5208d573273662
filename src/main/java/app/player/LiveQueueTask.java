/*
 * Holds a live-video activity and a media list. b() passes that list to the activity's castPlayer
 * with 0 and 0L, and a() does nothing.
 */
package app.player;

import com.selmetec.dls.features.video.LiveVideoActivity;

import java.util.List;

import com.google.android.exoplayer2.MediaItem;

public final class LiveQueueTask implements z7.m_2 {
    public final LiveVideoActivity activity;
    public final List<MediaItem> items;

    public LiveQueueTask(LiveVideoActivity liveVideoActivity, List<MediaItem> list) {
        this.activity = liveVideoActivity;
        this.items = list;
    }

    @Override
    public final void b() {
        z7.f castPlayer = this.activity.castPlayer;
        // When castPlayer is null, the call is skipped silently and nothing is thrown.
        if (castPlayer != null) {
            castPlayer.l0(this.items, 0, 0L);
        }
    }

    @Override
    public final void a() {
    }
}
