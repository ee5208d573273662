// Stand-in for MPAndroidChart's AxisBase (not served here), under the name the app calls it by.
package y6;

import com.github.mikephil.charting.components.ComponentBase;

/** A chart axis: its range, label step, lines and label formatter. */
public class a_2 extends ComponentBase {
    /** Draw grid lines. */
    public boolean q = true;
    /** Draw the axis line. */
    public boolean r = true;
    /** Label formatter; null gives the plain number. */
    public a7.c_2 f_3;
    /** Space above (F) and below (G) the data, in percent of its range; used where no maximum / minimum is set. */
    public float F = 10f, G = 10f;
    public float minimum, maximum, granularity = 1f;
    public boolean hasMinimum, hasMaximum;

    /** Sets the axis minimum. */
    public void f(float min) { minimum = min; hasMinimum = true; }

    /** Sets the axis maximum. */
    public void e(float max) { maximum = max; hasMaximum = true; }

    /** Sets the smallest step between labels. */
    public void g(float step) { granularity = step; }

    /** The label for a value: the formatter's text, or the plain number. */
    public String label(float value) {
        if (f_3 != null) return f_3.d(value, this);
        return number(value);
    }

    public static String number(float value) {
        return value == (long) value ? Long.toString((long) value) : Float.toString(value);
    }
}
