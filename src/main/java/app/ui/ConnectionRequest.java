package app.ui;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * A player screen's view binding: the layout (forwardMap), its player view (idMap) and its progress bar
 * (reverseMap).
 */
public final class ConnectionRequest {
    public final Object forwardMap;
    public final Object reverseMap;
    public final Object idMap;
    public final int type;

    public FrameLayout getLayout() {
        switch (type) {
            case 0:
                return (FrameLayout)forwardMap;
            default:
                return (FrameLayout)forwardMap;
        }
    }

    public ConnectionRequest(FrameLayout frameLayout, PlayerView playerView, ProgressBar progressBar) {
        type = 1;
        this.forwardMap = frameLayout;
        // The PlayerView goes into idMap and the ProgressBar into reverseMap, not in argument
        // order.
        this.idMap = playerView;
        this.reverseMap = progressBar;
    }
}
