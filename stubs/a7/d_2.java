// Stand-in for MPAndroidChart's IValueFormatter (not served here), under the name the app calls it by.
package a7;

/** Gives a drawn entry value its label. */
public interface d_2 {
    String c(float value, z6.j_2 entry, int dataSetIndex, g7.g_2 viewPortHandler);
}
