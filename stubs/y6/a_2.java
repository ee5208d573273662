// Stand-in for MPAndroidChart's AxisBase (not served here), under the name the app calls it by.
package y6;

/** A chart axis. */
public class a_2 {
}
