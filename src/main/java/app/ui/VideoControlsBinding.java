/*
 * Looks up the player screen's control views by id once, from the given root, so the activity can
 * use these fields directly.
 */
package app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import com.selmetec.internetacademy.R;

/** The video player's controls (activity_video): route button, placeholder, speed label and list, size buttons. */
public final class VideoControlsBinding {
    public final MediaRouteButton mediaRouteButton;
    public final View playerPlaceholder, restoreSizeButton, fillSizeButton;
    public final TextView playbackSpeedText;
    public final ListView playbackSpeedList;

    /**
     * findViewById gives null for an id outside root's hierarchy, so root must be the inflated
     * activity_video layout.
     */
    public VideoControlsBinding(View root) {
        mediaRouteButton = root.findViewById(R.id.mediaRouteButton);
        playerPlaceholder = root.findViewById(R.id.playerPlaceholder);
        restoreSizeButton = root.findViewById(R.id.restoreSizeButton);
        fillSizeButton = root.findViewById(R.id.fillSizeButton);
        playbackSpeedText = root.findViewById(R.id.playbackSpeedText);
        playbackSpeedList = root.findViewById(R.id.playbackSpeedList);
    }
}
