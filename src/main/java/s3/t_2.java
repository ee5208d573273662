package s3;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.LineChart;

/** The view binding of item_learning_diary_line_chart: the root (p) and its line chart (q). */
public final class t_2 {
    public final Object p;
    public final Object q;

    public t_2(ConstraintLayout root, LineChart lineChart) {
        this.p = root;
        this.q = lineChart;
    }
}
