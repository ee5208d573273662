// Stand-in for MPAndroidChart's IBarDataSet (not served here), under the name the app calls it by.
package d7;

/** A data set drawn as bars. */
public interface a_2 extends d_2 {
}
