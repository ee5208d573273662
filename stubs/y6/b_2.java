// Stand-in for MPAndroidChart's ComponentBase (not served here), under the name the app calls it by.
package y6;

/** A part of a chart that can be switched off. */
public class b_2 {
    /** Enabled. */
    public boolean a = true;
}
