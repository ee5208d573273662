package app.dradetra.ui;

import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** A tapped point of the tempo chart names its duty and the date it stands at. */
public final class ChartValueListener implements OnChartValueSelectedListener {
    public final LineChart chart;

    public ChartValueListener(LineChart chart) {
        this.chart = chart;
    }

    @Override
    public void onValueSelected(z6.j_2 entry, Highlight highlight) {
        Duty duty = (Duty) entry.getData();
        Toast.makeText(chart.getContext(), duty.getTypeAndName() + " " + duty.formatDate((long) entry.b()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNothingSelected() {
    }
}
