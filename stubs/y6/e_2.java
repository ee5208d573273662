// Stand-in for MPAndroidChart's Legend (not served here), under the name the app calls it by.
package y6;

import com.github.mikephil.charting.components.ComponentBase;

/** The legend: a color box and label per data set, drawn at the top left of the chart. */
public class e_2 extends ComponentBase {
    /** Horizontal alignment, vertical alignment and orientation, as ints; stored only. */
    public int g, h, i;
    /** Draw inside the content area. */
    public boolean j;
    /** X offset, in px. */
    public float b;
}
