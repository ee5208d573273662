// Stand-in for MPAndroidChart's ILineDataSet (not served here), under the name the app calls it by.
package d7;

/** A data set drawn as a line with circles. */
public interface e_2 extends d_2 {
    int getCircleColor();
}
