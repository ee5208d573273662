// Stand-in for MPAndroidChart's Chart base view (not served here); BarChart and LineChart extend it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view: holds the data and its components, lays out a content rect, draws the axes, data,
 * border and legend, and reports taps. Zoom and drag settings are stored only.
 */
public abstract class Chart<D extends ChartData<? extends d7.d_2>> extends View {
    protected D data;
    protected final y6.e_2 legend = new y6.e_2();
    /**
     * The description is kept but never drawn in this stub, whereas MPAndroidChart draws its text
     * on the chart.
     */
    protected final Description description = new Description();
    protected final y6.h_2 xAxis = new y6.h_2();
    protected final y6.i_2 axisLeft = new y6.i_2(), axisRight = new y6.i_2();
    protected final g7.g_2 viewPortHandler = new g7.g_2();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean doubleTapToZoomEnabled = true, dragEnabled = true, pinchZoom, scaleEnabled = true, drawBorders;
    protected int borderColor = Color.BLACK;
    protected float borderWidth = 1f, maxHighlightDistance = 500f;
    protected OnChartValueSelectedListener listener;
    /** The value ranges shown in the content rect, set by layoutChart(). */
    protected float xMin, xMax, yMin, yMax;

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public y6.e_2 getLegend() { return legend; }
    public Description getDescription() { return description; }
    public y6.h_2 getXAxis() { return xAxis; }
    public y6.i_2 getAxisLeft() { return axisLeft; }
    public y6.i_2 getAxisRight() { return axisRight; }
    public g7.g_2 getViewPortHandler() { return viewPortHandler; }
    public D getData() { return data; }

    public void setData(D data) { this.data = data; invalidate(); }
    /**
     * The four zoom and drag setters only store their flags, and nothing reads them. In
     * MPAndroidChart they switch the drag, double-tap and pinch gestures on and off, but this stub
     * never zooms or drags.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; invalidate(); }
    public void setBorderColor(int color) { borderColor = color; invalidate(); }
    /** In dp. */
    public void setBorderWidth(float width) { borderWidth = width; invalidate(); }
    /** In dp. */
    public void setMaxHighlightDistance(float distance) { maxHighlightDistance = distance; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    /** Half the x room added around the entries when the x axis has no minimum / maximum. */
    protected abstract float xPadding();

    /** Draws the data sets into the content rect (clipped 4dp outside it, so edge circles show). */
    protected abstract void drawData(Canvas canvas);

    /** The px x at which an entry of the given set is drawn. */
    protected float drawnX(int setIndex, z6.j_2 e) { return px(e.b()); }

    protected float px(float x) {
        RectF r = viewPortHandler.contentRect;
        return r.left + (x - xMin) / (xMax - xMin) * r.width();
    }

    protected float py(float y) {
        RectF r = viewPortHandler.contentRect;
        return r.bottom - (y - yMin) / (yMax - yMin) * r.height();
    }

    protected float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    protected float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    /** Label values: the multiples of the granularity from min to max, widened to keep about count labels. */
    protected static List<Float> ticks(y6.a_2 axis, float min, float max, int count) {
        double raw = ((double) max - min) / count, step = axis.granularity > 0 ? axis.granularity : raw;
        if (raw > step) {
            double mag = Math.pow(10, Math.floor(Math.log10(raw))), n = raw / mag;
            step = (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * mag;
        }
        List<Float> out = new ArrayList<>();
        double first = Math.ceil(min / step - 1e-6) * step;
        for (int k = 0; k <= 1000; k++) {
            double v = first + k * step;
            if (v > max + step * 1e-3) break;
            out.add((float) v);
        }
        return out;
    }

    /** Works out the value ranges and the content rect; false when there is no data. */
    protected boolean layoutChart() {
        if (data == null) return false;
        float lo = Float.POSITIVE_INFINITY, hi = Float.NEGATIVE_INFINITY;
        float yLo = Float.POSITIVE_INFINITY, yHi = Float.NEGATIVE_INFINITY;
        for (d7.d_2 set : data.i) {
            for (z6.j_2 e : set.getEntries()) {
                if (Float.isNaN(e.b()) || Float.isNaN(e.a())) continue;
                lo = Math.min(lo, e.b());
                hi = Math.max(hi, e.b());
                yLo = Math.min(yLo, e.a());
                yHi = Math.max(yHi, e.a());
            }
        }
        if (lo > hi) { lo = 0; hi = 1; yLo = 0; yHi = 0; }
        xMin = xAxis.hasMinimum ? xAxis.minimum : lo - xPadding();
        xMax = xAxis.hasMaximum ? xAxis.maximum : hi + xPadding();
        if (!(xMax > xMin)) xMax = xMin + 1;
        yMin = axisLeft.hasMinimum ? axisLeft.minimum : Math.min(0, yLo);
        yMax = axisLeft.hasMaximum ? axisLeft.maximum : yHi + (yHi - yMin) * axisLeft.F / 100f;
        if (!axisLeft.hasMinimum && yMin < 0) yMin -= (yMax - yMin) * axisLeft.G / 100f;
        if (!(yMax > yMin)) yMax = yMin + 1;

        paint.setTextSize(sp(10));
        float line = paint.getTextSize() * 1.5f, margin = dp(4), yLabels = 0;
        for (float v : ticks(axisLeft, yMin, yMax, 6)) {
            yLabels = Math.max(yLabels, Math.max(paint.measureText(axisLeft.label(v)), paint.measureText(axisRight.label(v))));
        }
        float xHalf = 0;
        if (xAxis.a) for (float v : ticks(xAxis, xMin, xMax, 5)) xHalf = Math.max(xHalf, paint.measureText(xAxis.label(v)) / 2);
        float left = getPaddingLeft() + margin, right = getWidth() - getPaddingRight() - margin;
        float top = getPaddingTop() + margin, bottom = getHeight() - getPaddingBottom() - margin;
        left = Math.max(left + (axisLeft.a ? yLabels + margin : 0), getPaddingLeft() + xHalf);
        right = Math.min(right - (axisRight.a ? yLabels + margin : 0), getWidth() - getPaddingRight() - xHalf);
        if (xAxis.a && xAxis.D == y6.h_2.BOTTOM) bottom -= line;
        if (xAxis.a && xAxis.D != y6.h_2.BOTTOM) top += line;
        if (legend.a && !legend.j) top += line;
        viewPortHandler.contentRect.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (!layoutChart()) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        RectF r = viewPortHandler.contentRect;
        float text = paint.getTextSize();
        paint.setStrokeWidth(dp(1));
        if (xAxis.a) {
            boolean bottom = xAxis.D == y6.h_2.BOTTOM;
            float edge = bottom ? r.bottom : r.top, baseline = bottom ? r.bottom + text * 1.2f : r.top - text * 0.4f;
            paint.setTextAlign(Paint.Align.CENTER);
            for (float v : ticks(xAxis, xMin, xMax, 5)) {
                float x = px(v);
                paint.setColor(Color.LTGRAY);
                if (xAxis.q) canvas.drawLine(x, r.top, x, r.bottom, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(xAxis.label(v), x, baseline, paint);
            }
            if (xAxis.r) canvas.drawLine(r.left, edge, r.right, edge, paint);
        }
        for (float v : ticks(axisLeft, yMin, yMax, 6)) {
            float y = py(v);
            paint.setColor(Color.LTGRAY);
            if (axisLeft.a && axisLeft.q) canvas.drawLine(r.left, y, r.right, y, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            if (axisLeft.a) canvas.drawText(axisLeft.label(v), r.left - dp(4), y + text / 3, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            if (axisRight.a) canvas.drawText(axisRight.label(v), r.right + dp(4), y + text / 3, paint);
        }
        paint.setColor(Color.DKGRAY);
        if (axisLeft.a && axisLeft.r) canvas.drawLine(r.left, r.top, r.left, r.bottom, paint);
        if (axisRight.a && axisRight.r) canvas.drawLine(r.right, r.top, r.right, r.bottom, paint);

        canvas.save();
        canvas.clipRect(r.left - dp(4), r.top - dp(4), r.right + dp(4), r.bottom + dp(4));
        drawData(canvas);
        canvas.restore();

        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(dp(borderWidth));
            canvas.drawRect(r, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (legend.a) drawLegend(canvas, r);
    }

    /** A color box and label per data set, in a row at the top left. */
    private void drawLegend(Canvas canvas, RectF r) {
        paint.setTextSize(sp(11));
        paint.setTextAlign(Paint.Align.LEFT);
        float box = paint.getTextSize(), gap = dp(4);
        float x = (legend.j ? r.left : getPaddingLeft()) + legend.b + gap;
        float y = legend.j ? r.top + gap : getPaddingTop() + gap;
        for (d7.d_2 set : data.i) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y, x + box, y + box, paint);
            String label = set.getLabel() != null ? set.getLabel() : "";
            paint.setColor(Color.BLACK);
            canvas.drawText(label, x + box + gap, y + box * 0.85f, paint);
            x += box + 2 * gap + paint.measureText(label) + 2 * gap;
        }
    }

    /** Draws an entry's value label centered above (x, y) when its set draws values. */
    protected void drawValue(Canvas canvas, d7.d_2 set, int setIndex, z6.j_2 e, float x, float y) {
        if (!set.isDrawValuesEnabled()) return;
        a7.d_2 formatter = set.getValueFormatter();
        String s = formatter != null ? formatter.c(e.a(), e, setIndex, viewPortHandler) : y6.a_2.number(e.a());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(s, x, y - dp(4), paint);
    }

    /** On a tap, selects the entry drawn nearest to it within the max highlight distance. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a tap is handled here: a down followed by an up selects an entry. MPAndroidChart
        // also handles drag, pinch and double-tap gestures on its charts.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
        if (ev.getActionMasked() != MotionEvent.ACTION_UP) return super.onTouchEvent(ev);
        performClick();
        if (listener == null || !layoutChart()) return true;
        float best = g7.f.d(maxHighlightDistance);
        z6.j_2 hit = null;
        int hitSet = -1;
        for (int s = 0; s < data.i.size(); s++) {
            for (z6.j_2 e : data.i.get(s).getEntries()) {
                if (Float.isNaN(e.a()) || Float.isNaN(e.b())) continue;
                float d = (float) Math.hypot(drawnX(s, e) - ev.getX(), py(e.a()) - ev.getY());
                if (d < best || (hit == null && d == best)) { best = d; hit = e; hitSet = s; }
            }
        }
        // The stub only tells the listener about a tap. MPAndroidChart also draws a highlight on
        // the selected entry.
        if (hit == null) listener.onNothingSelected();
        else listener.onValueSelected(hit, new Highlight(hit.b(), hit.a(), hitSet));
        return true;
    }

    @Override
    public boolean performClick() { return super.performClick(); }
}
