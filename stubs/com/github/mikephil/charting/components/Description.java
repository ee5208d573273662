// Stand-in for MPAndroidChart's Description (not served here); the chart keeps it but never draws it.
package com.github.mikephil.charting.components;

/** The chart's description text. */
public class Description extends ComponentBase {
    public String text = "Description Label";
}
