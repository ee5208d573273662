// Stand-in for MPAndroidChart's BarData (not served here), under the name the app calls it by.
package z6;

import com.github.mikephil.charting.data.ChartData;

/** The data sets of a bar chart. */
public class a_2 extends ChartData<d7.a_2> {
    public a_2(d7.a_2... sets) { super(sets); }
}
