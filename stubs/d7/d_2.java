// Stand-in for MPAndroidChart's IDataSet (not served here), under the name the app calls it by.
package d7;

import java.util.List;

/** A labelled, colored list of entries. */
public interface d_2 {
    /** Sets whether value labels are drawn. */
    void c(boolean drawValues);

    boolean isDrawValuesEnabled();

    List<? extends z6.j_2> getEntries();

    String getLabel();

    int getColor();

    /** In sp. */
    float getValueTextSize();

    /** Null gives the plain number. */
    a7.d_2 getValueFormatter();
}
