/*
 * Double-precision x/y pair handed out through a shared static e_2 pool instead of being created
 * for each use.
 */
package app.chart.utils;

import app.chart.utils.e_2;

/**
 * Pooled point with double coordinates.
 */
public class DoublePoint extends e_2.a_2 {

    /** x-coordinate of the point */
    public double xCoord;

    /** y-coordinate of the point */
    public double yCoord;

    public static e_2<DoublePoint> pool = e_2.a(64, new DoublePoint(0, 0));

    static {
        pool.e(0.5f);
    }


    public DoublePoint(double x, double y)
    {
        this.xCoord = x;
        this.yCoord = y;
    }

    /**
     * Both coordinates are set on whatever pool.b() returns, so the result never carries earlier
     * values.
     */
    public static DoublePoint obtain(double x, double y) {
        DoublePoint result = pool.b();
        result.xCoord = x;
        result.yCoord = y;
        return result;
    }

    @Override
    public e_2.a_2 a() {
        return new DoublePoint(0, 0);
    }

    @Override
    public String toString() {
        return "MPPointD, x: " + xCoord + ", y: " + yCoord;
    }
}
