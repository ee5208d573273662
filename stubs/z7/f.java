// Stand-in for ExoPlayer's cast extension CastPlayer (not served here), under the name the app calls it by.
// There is no cast device on this machine, so no cast session ever becomes available and nothing is played here.
package z7;

import android.os.Looper;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleBasePlayer;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/** A player for a cast session; it holds the queue it is given and waits for a session that never comes. */
public class f extends SimpleBasePlayer {
    public List<MediaItem> queue;
    public m_2 sessionAvailabilityListener;

    public f() {
        super(Looper.getMainLooper());
    }

    /** Whether a cast session is available: never, with no cast device. */
    public boolean isCastSessionAvailable() {
        return false;
    }

    public void setSessionAvailabilityListener(m_2 listener) {
        sessionAvailabilityListener = listener;
    }

    /** setMediaItems(items, startIndex, startPositionMs): kept for a session that never starts. */
    public void l0(List<MediaItem> items, int startIndex, long startPositionMs) {
        queue = items;
    }

    /** setMediaItems(items, resetPosition). */
    public void m0(List<MediaItem> items, boolean resetPosition) {
        queue = items;
    }

    @Override
    protected State getState() {
        return new State.Builder().setAvailableCommands(Commands.EMPTY).build();
    }

    @Override
    protected ListenableFuture<?> handleRelease() {
        return Futures.immediateVoidFuture();
    }
}
