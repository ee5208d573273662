// Stand-in for MPAndroidChart's IAxisValueFormatter (not served here), under the name the app calls it by.
package a7;

/** Gives an axis value its label. */
public interface c_2 {
    String d(float value, y6.a_2 axis);
}
