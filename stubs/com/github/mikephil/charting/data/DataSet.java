// Stand-in for MPAndroidChart's DataSet base (not served here); BarDataSet and LineDataSet extend it.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

/** A labelled list of entries with a color and value-label settings. */
public abstract class DataSet implements d7.d_2 {
    /** Draw value labels. */
    public boolean j = true;
    private final List<? extends z6.j_2> entries;
    private final String label;
    private int color = 0xFF8CEAFF;
    private float valueTextSize = 9f;
    private a7.d_2 valueFormatter;

    protected DataSet(List<? extends z6.j_2> entries, String label) {
        this.entries = entries != null ? entries : Collections.<z6.j_2>emptyList();
        this.label = label;
    }

    /** Sets the color. */
    public void D0(int color) { this.color = color; }

    /** Sets the value label text size, in sp. */
    public void E0(float sp) { valueTextSize = sp; }

    /** Sets the value label formatter. */
    public void w(a7.d_2 formatter) { valueFormatter = formatter; }

    @Override public void c(boolean drawValues) { j = drawValues; }
    @Override public boolean isDrawValuesEnabled() { return j; }
    @Override public List<? extends z6.j_2> getEntries() { return entries; }
    @Override public String getLabel() { return label; }
    @Override public int getColor() { return color; }
    @Override public float getValueTextSize() { return valueTextSize; }
    @Override public a7.d_2 getValueFormatter() { return valueFormatter; }
}
