// Stand-in for MPAndroidChart's LineDataSet (not served here), under the name the app calls it by.
package z6;

import com.github.mikephil.charting.data.DataSet;

import java.util.List;

/** Entries drawn as a line with a circle at each point. */
public class l_2 extends DataSet implements d7.e_2 {
    /** Draw the vertical (u) and horizontal (v) highlight indicator; stored only. */
    public boolean u = true, v = true;
    private Integer circleColor;

    public l_2(List<? extends j_2> entries, String label) { super(entries, label); }

    /** Sets the circle color. */
    public void K0(int color) { circleColor = color; }

    /** The circle color; the line color until one is set. */
    @Override public int getCircleColor() { return circleColor != null ? circleColor : getColor(); }
}
