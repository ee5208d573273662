// Stand-in for MPAndroidChart's BarChart (not served here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/** Draws each data set's entries as bars, the sets side by side around each x. */
public class BarChart extends Chart<z6.a_2> {
    /** Width of one x's group of bars, in x units. */
    private static final float GROUP = 0.8f;
    protected boolean fitBars;

    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Stored only: the x range always leaves half a unit around the bars when not set. */
    public void setFitBars(boolean fit) { fitBars = fit; invalidate(); }

    @Override
    protected float xPadding() { return 0.5f; }

    private float barWidth() { return GROUP / Math.max(1, data.i.size()); }

    @Override
    protected float drawnX(int setIndex, z6.j_2 e) { return px(e.b() - GROUP / 2 + (setIndex + 0.5f) * barWidth()); }

    @Override
    protected void drawData(Canvas canvas) {
        float base = py(Math.max(yMin, Math.min(yMax, 0f))), half = (px(barWidth()) - px(0)) / 2f;
        for (int s = 0; s < data.i.size(); s++) {
            d7.a_2 set = data.i.get(s);
            for (z6.j_2 e : set.getEntries()) {
                if (Float.isNaN(e.a()) || Float.isNaN(e.b())) continue;
                float x = drawnX(s, e), top = Math.min(py(e.a()), base), bottom = Math.max(py(e.a()), base);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(x - half, top, x + half, bottom, paint);
                drawValue(canvas, set, s, e, x, top);
            }
        }
    }
}
