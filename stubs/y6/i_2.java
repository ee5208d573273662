// Stand-in for MPAndroidChart's YAxis (not served here), under the name the app calls it by.
package y6;

/** A vertical axis (left or right). */
public class i_2 extends a_2 {
}
