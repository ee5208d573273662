// Stand-in for MPAndroidChart's Entry (not served here), under the name the app calls it by.
package z6;

/** One point: x, y and an optional attached object. */
public class j_2 {
    private final float x, y;
    private final Object data;

    public j_2(float x, float y) { this(x, y, null); }

    public j_2(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    /** y. */
    public float a() { return y; }

    /** x. */
    public float b() { return x; }

    public Object getData() { return data; }

    @Override
    public String toString() { return "Entry x: " + x + " y: " + y; }
}
