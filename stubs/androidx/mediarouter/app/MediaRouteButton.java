// Stand-in for androidx.mediarouter's MediaRouteButton (not served here): a plain button; with no cast device it has
// nothing to offer.
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/** The cast route button. */
public class MediaRouteButton extends AppCompatImageButton {
    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
