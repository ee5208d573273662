// Stand-in for MPAndroidChart's BarEntry (not served here), under the name the app calls it by.
package z6;

/** One bar: its x and height. */
public class c_2 extends j_2 {
    public c_2(float x, float y) { super(x, y); }
}
