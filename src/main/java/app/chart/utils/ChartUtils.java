/*
 * Static helpers for chart drawing: text measurement with a Paint, dp-to-pixel conversion, angle
 * normalisation, polar placement, double stepping, rounding and rotated-box sizes. Text
 * measurement writes into shared static Rect buffers instead of allocating, so concurrent callers
 * would overwrite each other's bounds. Sizes come back as FloatPoint instances from
 * FloatPoint.obtain, while getPosition writes into a FloatPointPool the caller supplies.
 * convertDpToPixel depends on the public metrics field being set beforehand.
 */
package app.chart.utils;

import a7.DefaultValueTransformer;
import a7.ValueTransformer;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

public abstract class ChartUtils {
    public static DisplayMetrics metrics;

    public static int defaultCount = 50;
    public static int maxCount = 8000;

    static {
        // the result is not used
        Double.longBitsToDouble(1L);
    }

    /**
     * Float.intBitsToFloat(1) is the smallest positive float, the same value as Float.MIN_VALUE.
     */
    static public final float EPSILON = Float.intBitsToFloat(1);
    /**
     * Scratch rectangle for getTextHeight; calcTextSize uses rectBuffer2, so the two never share
     * bounds.
     */
    public static Rect rectBuffer = new Rect();
    public static Paint.FontMetrics fontMetricsBuffer = new Paint.FontMetrics();
    public static Rect rectBuffer2 = new Rect();
    public static ValueTransformer transformerCache = new DefaultValueTransformer(1);
    public static Rect rectBuffer3 = new Rect();
    public static Rect rectBuffer4 = new Rect();
    public static Paint.FontMetrics fontMetricsBuffer2 = new Paint.FontMetrics();

    /**
     * Height is taken from the glyph ink bounds, while getTextWidth uses the advance width from
     * measureText, so the two come from different measures.
     */
    public static int getTextHeight(Paint paint, String text) {
        Rect rect = rectBuffer;
        rect.set(0, 0, 0, 0);
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public static int getTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    /**
     * Converts a dp value to a px value using display metrics.
     * If metrics are null, the dp value will be returned.
     */
    public static float convertDpToPixel(float dp) {
        if (metrics == null) {
            Log.e("MPChartLib-Utils",
                    "Utils NOT INITIALIZED. You need to call Utils.init(...) at least once before" +
                            " calling Utils.convertDpToPixel(...). Otherwise conversion does not" +
                            " take place.");
            return dp;
        }

        // For example, with density 2.0, 10 dp gives 20 px.
        return dp * metrics.density;
    }

    /**
     * Negatives are shifted up by whole turns before the remainder: -90 gives 270, 450 gives 90,
     * 360 gives 0.
     */
    public static float normalizeAngle(float angle) {
        while (angle < 0.0F) {
            angle += 360.0F;
        }

        return angle % 360F;
    }

    /**
     * Angle is in degrees from the positive x axis; center (100,100), dist 50, angle 90 gives
     * (100,150), written into outputPoint without allocating.
     */
    public static void getPosition(FloatPointPool center, float dist, float angle, FloatPointPool outputPoint) {
        outputPoint.xCoord = (float)(center.xCoord + (double)dist * Math.cos(Math.toRadians((double)angle)));
        outputPoint.yCoord = (float)(center.yCoord + (double)dist * Math.sin(Math.toRadians((double)angle)));
    }

    /**
     * Returns the floating-point value adjacent to d in
     * the direction of positive infinity.
     *
     * @param d starting floating-point value
     * @return The adjacent floating-point value closer to positive
     * infinity.
     */
    public static double nextUp(double d) {
        if( d == Double.POSITIVE_INFINITY)
            return d;
        else {
            // Adding +0.0 turns -0.0 into +0.0, so both zeros step to the smallest positive
            // double.
            d += 0d;
            // Positive doubles grow as their raw bits increase and negative ones move toward zero
            // as their bits decrease, so 1.0 steps to the next larger double and -1.0 to a value
            // just above -1.0.
            return Double.longBitsToDouble(Double.doubleToRawLongBits(d) + ((d >= 0.0d) ? 1 : -1));
        }
    }

    public static float roundToSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0D)
            return 0.0f;

        // d is ceil(log10 of the magnitude): 1234.5 gives 4, 0.0456 gives -1.
        int d = (int) (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        float pw = 1 - d;
        float magnitude = (float) Math.pow(10f, pw);
        // Keeps one significant digit: 1234.5 times 0.001 rounds to 1, giving 1000; 0.0456 times
        // 100 rounds to 5, giving 0.05.
        number = Math.round(number * magnitude) / magnitude;
        return (float) number;
    }

    public static FloatPoint calcTextSize(Paint paint, String text) {
        FloatPoint result = FloatPoint.obtain(0f, 0f);
        Rect rect = rectBuffer2;
        rect.set(0, 0, 0, 0);
        paint.getTextBounds(text, 0, text.length(), rect);
        result.xCoord = rect.width();
        result.yCoord = rect.height();
        return result;
    }

    /**
     * Bounding box of a rotated rectangle; 10 by 4 at 90 degrees gives 4 by 10, and abs keeps both
     * sizes positive in every quadrant.
     */
    public static FloatPoint getRotatedSize(float width, float height, float angle) {
        double angleRadians = angle * 0.017453292F;
        return FloatPoint.obtain(Math.abs((float) Math.cos(angleRadians) * width) + Math.abs((float) Math.sin(angleRadians) * height),
                                 Math.abs((float) Math.sin(angleRadians) * width) + Math.abs((float) Math.cos(angleRadians) * height));
    }
}
