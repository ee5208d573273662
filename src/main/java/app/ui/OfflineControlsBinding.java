package app.ui;

import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;

import com.selmetec.internetacademy.R;

/** The offline video's controls (activity_offline_video): the route button. */
public final class OfflineControlsBinding {
    public final MediaRouteButton mediaRouteButton;

    public OfflineControlsBinding(View root) {
        mediaRouteButton = root.findViewById(R.id.mediaRouteButton);
    }
}
