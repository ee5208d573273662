// Stand-in for MPAndroidChart's BarDataSet (not served here), under the name the app calls it by.
package z6;

import com.github.mikephil.charting.data.DataSet;

import java.util.List;

/** Entries drawn as bars. */
public class b_2 extends DataSet implements d7.a_2 {
    public b_2(List<? extends j_2> entries, String label) { super(entries, label); }
}
