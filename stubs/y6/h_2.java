// Stand-in for MPAndroidChart's XAxis (not served here), under the name the app calls it by.
package y6;

/** The horizontal axis. */
public class h_2 extends a_2 {
    public static final int TOP = 0, BOTTOM = 2;
    /** Position: BOTTOM (2) draws the labels below the content, anything else above it. */
    public int D = TOP;
}
