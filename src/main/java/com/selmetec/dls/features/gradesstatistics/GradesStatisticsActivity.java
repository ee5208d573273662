/*
 * Fetches the grade statistics on the app's executor and draws them as a bar chart on the UI
 * thread. Any exception thrown while making the call becomes a toast with the message
 * Resource.Error derives from it. On success show() stores the labels in DlsApp.statisticsLabels,
 * then builds one bar per value and sets up the axes before handing the data to the chart.
 */
package com.selmetec.dls.features.gradesstatistics;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import app.sqlite.transport.TransportTask;
import app.sqlite.transport.ValueFormatters;

import com.github.mikephil.charting.charts.BarChart;
import com.selmetec.dls.DlsApp;
import com.selmetec.internetacademy.R;

import java.util.ArrayList;

import api.ApiEnvelope;
import resource.Resource;
import t3.ApiClient;
import ui.BaseActivity;

/** The student's grades: the share of each grade among the passed exams, one bar each, labelled by DlsApp.statisticsLabels. */
public class GradesStatisticsActivity extends BaseActivity {
    /** The server's statistics: a label for each grade and the share (percent) of the passed exams with it. */
    public static class Statistics {
        public String[] labels;
        public float[] values;
    }

    public BarChart chart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grades_statistics);
        chart = findViewById(R.id.gradesBarChart);
        ApiClient client = ApiClient.from(this);
        // The request runs on the executor thread; the views are touched only inside
        // runOnUiThread.
        app.executor.execute(() -> {
            try {
                ApiEnvelope<Statistics> envelope = client.getApi()
                        .gradeStatistics("StatistikaServis.getStatistikaOcena", "", client.getToken(), 1).execute().body();
                runOnUiThread(() -> show(envelope.data));
            } catch (Throwable t) {
                // Throwable is caught, so errors as well as exceptions from the request end here;
                // Resource.Error turns the throwable into a message.
                runOnUiThread(() -> Toast.makeText(this, new Resource.Error<>(t).getMessage(this), Toast.LENGTH_LONG).show());
            }
        });
    }

    public void show(Statistics statistics) {
        DlsApp.statisticsLabels = statistics.labels;
        ArrayList<z6.j_2> entries = new ArrayList<>();
        // One entry per value, numbered from 1: values {25.0, 75.0} give the pairs (1, 25.0) and
        // (2, 75.0). labels is not read in this loop.
        for (int i = 0; i < statistics.values.length; i++) {
            entries.add(new z6.c_2(i + 1, statistics.values[i]));
        }
        z6.b_2 grades = new z6.b_2(entries, getString(R.string.grades_statistics_share));
        grades.D0(getResources().getColor(R.color.dls_primary, getTheme()));
        grades.E0(12.0f);
        grades.w(ValueFormatters.DEFAULT_WRITER);
        y6.h_2 xAxis = chart.getXAxis();
        xAxis.D = y6.h_2.BOTTOM;
        xAxis.g(1.0f);
        xAxis.f_3 = new TransportTask(this, 0);
        chart.getAxisLeft().f(0.0f);
        chart.getAxisLeft().e(100.0f);
        chart.getAxisRight().a = false;
        chart.getDescription().a = false;
        // Borders are drawn in black around the chart, and setFitBars(true) lets the x range take
        // in whole bars at both ends.
        chart.setDrawBorders(true);
        chart.setBorderColor(Color.BLACK);
        chart.setFitBars(true);
        chart.setData(new z6.a_2(grades));
    }
}
