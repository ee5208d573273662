// Stand-in for MPAndroidChart's LineChart (not served here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/** Draws each data set as a line through its entries in list order, with a circle at each. */
public class LineChart extends Chart<z6.k_2> {
    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected float xPadding() { return 0f; }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < data.i.size(); s++) {
            d7.e_2 set = data.i.get(s);
            Path path = new Path();
            boolean pen = false;
            for (z6.j_2 e : set.getEntries()) {
                if (Float.isNaN(e.a()) || Float.isNaN(e.b())) { pen = false; continue; }
                if (pen) path.lineTo(px(e.b()), py(e.a()));
                else path.moveTo(px(e.b()), py(e.a()));
                pen = true;
            }
            paint.setStyle(Paint.Style.STROKE);
            // Line width is fixed at 1.5 dp and circle radius at 3 dp here, whereas MPAndroidChart
            // takes both from each LineDataSet's settings.
            paint.setStrokeWidth(dp(1.5f));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            for (z6.j_2 e : set.getEntries()) {
                if (Float.isNaN(e.a()) || Float.isNaN(e.b())) continue;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.b()), py(e.a()), dp(3), paint);
                drawValue(canvas, set, s, e, px(e.b()), py(e.a()) - dp(2));
            }
        }
    }
}
