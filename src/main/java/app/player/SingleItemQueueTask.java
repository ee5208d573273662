/*
 * Holds a video activity and one media item. b() wraps the item in a one-element list and passes
 * it to the activity's castPlayer with true, skipping the call when castPlayer is null. a() does
 * nothing.
 */
package app.player;

import com.selmetec.dls.features.video.VideoActivity;

import java.util.Collections;

import com.google.android.exoplayer2.MediaItem;

public final class SingleItemQueueTask implements z7.m_2 {
    public final VideoActivity activity;
    public final MediaItem item;

    public SingleItemQueueTask(VideoActivity videoActivity, MediaItem mediaItem) {
        this.activity = videoActivity;
        this.item = mediaItem;
    }

    @Override
    public final void b() {
        z7.f castPlayer = this.activity.castPlayer;
        if (castPlayer != null) {
            castPlayer.m0(Collections.singletonList(this.item), true);
        }
    }

    @Override
    public final void a() {
    }
}
