// Stand-in for MPAndroidChart's OnChartValueSelectedListener (not served here).
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.highlight.Highlight;

/** Told when a tap selects an entry or selects nothing. */
public interface OnChartValueSelectedListener {
    void onValueSelected(z6.j_2 e, Highlight h);

    void onNothingSelected();
}
