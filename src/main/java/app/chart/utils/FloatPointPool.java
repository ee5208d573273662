/*
 * Mutable float point handed out through a static e_2 pool; ChartUtils.getPosition reads a centre
 * from one and writes its result into another.
 */
package app.chart.utils;

import app.chart.utils.e_2;

/**
 * Pooled point with float coordinates.
 */
public class FloatPointPool extends e_2.a_2 {

    public float xCoord;
    public float yCoord;

    public static e_2<FloatPointPool> pool = e_2.a(32, new FloatPointPool(0, 0));
    static {
        pool.e(0.5f);
    }

    public FloatPointPool()
    {

    }

    public FloatPointPool(float x, float y)
    {
        this.xCoord = x;
        this.yCoord = y;
    }

    public static FloatPointPool obtain(float x, float y) {
        FloatPointPool result = pool.b();
        result.xCoord = x;
        result.yCoord = y;
        return result;
    }

    /**
     * Both coordinates of the argument are copied onto the instance from pool.b(), leaving the
     * argument itself unchanged.
     */
    public static FloatPointPool copy(FloatPointPool obtain) {
        FloatPointPool result = pool.b();
        result.xCoord = obtain.xCoord;
        result.yCoord = obtain.yCoord;
        return result;
    }

    @Override
    public e_2.a_2 a() {
        return new FloatPointPool(0, 0);
    }
}
