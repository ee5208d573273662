// Stand-in for MPAndroidChart's Utils (not served here), under the name the app calls it by.
package g7;

import android.content.res.Resources;

/** Unit conversion. */
public final class f {
    private f() {}

    /** dp to px. */
    public static float d(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
