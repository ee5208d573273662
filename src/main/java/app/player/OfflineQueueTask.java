/*
 * Holds an offline-video activity and a media list. b() passes the list to the activity's
 * castPlayer with 0 and 0L, and a() does nothing.
 */
package app.player;

import com.selmetec.dls.features.video.OfflineVideoActivity;

import java.util.List;

import com.google.android.exoplayer2.MediaItem;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineQueueTask implements z7.m_2 {
    public final OfflineVideoActivity activity;
    public final List<MediaItem> items;

    public OfflineQueueTask(OfflineVideoActivity offlineVideoActivity, List<MediaItem> list) {
        this.activity = offlineVideoActivity;
        this.items = list;
    }

    @Override
    public final void b() {
        z7.f castPlayer = this.activity.castPlayer;
        if (castPlayer != null) {
            castPlayer.l0(this.items, 0, 0L);
        } else {
            // Unlike the live variant, a null castPlayer is not skipped. Kotlin's Intrinsics
            // throws an UninitializedPropertyAccessException here, so the throw null after it is
            // never reached.
            Intrinsics.throwUninitializedPropertyAccessException("castPlayer");
            throw null;
        }
    }

    @Override
    public final void a() {
    }
}
