// Stand-in for MPAndroidChart's ChartData base (not served here); BarData and LineData extend it.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets of one chart. */
public class ChartData<T extends d7.d_2> {
    /** The data sets. */
    public List<T> i;

    protected ChartData(T[] sets) {
        i = sets != null ? new ArrayList<>(Arrays.asList(sets)) : new ArrayList<>();
    }

    public List<T> getDataSets() { return i; }
}
