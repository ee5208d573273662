// Stand-in for MPAndroidChart's ViewPortHandler (not served here), under the name the app calls it by.
package g7;

import android.graphics.RectF;

/** Holds the chart's content rect (the area inside axes and paddings), in px. */
public class g_2 {
    public final RectF contentRect = new RectF();

    public RectF getContentRect() { return contentRect; }
}
