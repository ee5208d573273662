package app.ui;

import android.view.View;
import android.widget.ImageButton;

import androidx.mediarouter.app.MediaRouteButton;

import com.selmetec.internetacademy.R;

/** The live video's controls (activity_live_video): route button and the button shown when there is no local player. */
public final class ControlsBinding {
    public final MediaRouteButton mediaRouteButton;
    public final ImageButton imageButton;

    public ControlsBinding(View root) {
        mediaRouteButton = root.findViewById(R.id.mediaRouteButton);
        imageButton = root.findViewById(R.id.liveImageButton);
    }
}
