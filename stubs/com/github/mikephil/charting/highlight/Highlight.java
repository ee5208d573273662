// Stand-in for MPAndroidChart's Highlight (not served here).
package com.github.mikephil.charting.highlight;

/** A selected entry's x, y and data set index. */
public class Highlight {
    private final float x, y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public int getDataSetIndex() { return dataSetIndex; }

    @Override
    public String toString() { return "Highlight, x: " + x + ", y: " + y + ", dataSetIndex: " + dataSetIndex; }
}
