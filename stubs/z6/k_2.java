// Stand-in for MPAndroidChart's LineData (not served here), under the name the app calls it by.
package z6;

import com.github.mikephil.charting.data.ChartData;

/** The data sets of a line chart. */
public class k_2 extends ChartData<d7.e_2> {
    public k_2(d7.e_2... sets) { super(sets); }
}
