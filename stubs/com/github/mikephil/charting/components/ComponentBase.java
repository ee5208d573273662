// Stand-in for MPAndroidChart's ComponentBase (not served here).
package com.github.mikephil.charting.components;

/** A part of a chart that can be switched off. */
public class ComponentBase {
    /** Enabled. */
    public boolean a = true;
}
