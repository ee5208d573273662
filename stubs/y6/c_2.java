// Stand-in for MPAndroidChart's Description (not served here); the chart keeps it but never draws it.
package y6;

/** The chart's description text. */
public class c_2 extends b_2 {
    public String text = "Description Label";
}
