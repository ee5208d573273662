/*
 * Float x/y pair that ChartUtils uses to return text and box sizes, handed out through obtain from
 * a static e_2 pool. equals and hashCode give it value semantics over both coordinates.
 */
package app.chart.utils;

import app.chart.utils.e_2;

/**
 * Pooled pair of float values.
 */
public final class FloatPoint extends e_2.a_2 {

    public float xCoord;
    public float yCoord;

    public static e_2<FloatPoint> pool = e_2.a(256, new FloatPoint(0, 0));

    static {
        pool.e(0.5f);
    }

    public FloatPoint()
    {

    }

    public FloatPoint(float x, float y)
    {
        this.xCoord = x;
        this.yCoord = y;
    }

    public static FloatPoint obtain(float x, float y) {
        FloatPoint floatPoint = pool.b();
        floatPoint.xCoord = x;
        floatPoint.yCoord = y;
        return floatPoint;
    }

    @Override
    public e_2.a_2 a() {
        return new FloatPoint(0, 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (this == obj)
            return true;

        if (obj instanceof FloatPoint) {
            FloatPoint other = (FloatPoint)obj;
            // Exact float comparison: 0.0 equals -0.0, and a NaN coordinate never matches here,
            // though the identity check above still returns true for the same object.
            return xCoord == other.xCoord && yCoord == other.yCoord;
        }
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Adding 0.0f turns -0.0 into 0.0 before taking the bits, so points equals treats as
        // equal, such as (0,-0.0) and (0,0), hash alike.
        return Float.floatToIntBits(xCoord + 0.0f) ^ Float.floatToIntBits(yCoord + 0.0f);
    }

    @Override
    public String toString() {
        // Prints e.g. 3.0x4.0.
        return xCoord + "x" + yCoord;
    }
}
