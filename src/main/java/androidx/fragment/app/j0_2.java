package androidx.fragment.app;

import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;

/** The view binding of activity_video (VideoActivity): its root and the player view r. */
public final class j0_2 {
    public final View root;
    public final PlayerView r;

    public j0_2(View root, PlayerView r) {
        this.root = root;
        this.r = r;
    }
}
