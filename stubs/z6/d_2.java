// Stand-in for MPAndroidChart's ChartData base (not served here); BarData and LineData extend it.
package z6;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets of one chart. */
public class d_2<T extends d7.d_2> {
    /** The data sets. */
    public List<T> i;

    protected d_2(T[] sets) {
        i = sets != null ? new ArrayList<>(Arrays.asList(sets)) : new ArrayList<>();
    }

    public List<T> getDataSets() { return i; }
}
