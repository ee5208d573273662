/*
 * Feeds a two-page ViewPager with charts built from one DiaryCourse. instantiateItem inflates a
 * bar chart for position 1 and a line chart for any other position. It adds the page's root view
 * to the container and returns that same view as the page key, which isViewFromObject matches and
 * destroyItem removes. The line chart sets a recommended pace, counting duties up at their planned
 * dates, against the learner's pace, counting finished duties up at their finish dates. The bar
 * chart samples percentFinishedBefore at four evenly spaced dates to show unfinished and finished
 * shares.
 */
package app.dradetra.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.PagerAdapter;

import com.selmetec.internetacademy.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import app.sqlite.transport.DateFormatters;
import app.sqlite.transport.ValueFormatters;

public final class ChartPagerAdapter extends PagerAdapter {
	/**
	 * The course whose duties and start and end times feed both pages; it is read each time a page
	 * is built.
	 */
	public final DiaryCourse diary;

	public ChartPagerAdapter(final DiaryCourse diary) {
		super();
		this.diary = diary;
	}

	@Override
	public int getCount() {
		// Position 1 is the bar chart and any other position is the line chart.
		return 2;
	}

	@Override
	public boolean isViewFromObject(final View view, final Object any) {
		// instantiateItem returns the page's root view as its key, so a view matches only itself.
		return Intrinsics.areEqual(view, (View)any);
	}

	// Percentage of the duties planned before the given date that are still unfinished
	public final float percentFinishedBefore(final long date) {
		// Makes two passes over the same list: one counts duties planned before the date, the
		// other counts those among them still unfinished.
		final ArrayList<Duty> duties = diary.duties;
		int countAll = 0;
		// An empty list skips both loops, leaving both counts at 0, so the float division 0/0
		// returns NaN rather than throwing.
		if (!(duties instanceof Collection) || !duties.isEmpty()) {
			final Iterator<Duty> allIterator = duties.iterator();
			while (allIterator.hasNext()) {
				final Duty it = allIterator.next();
				boolean plannedBefore;
				if (it.getPlannedDate() < date)
					plannedBefore = true;
				else
					plannedBefore = false;
				// The pre-increment check throws once the count wraps past Integer.MAX_VALUE.
				if (plannedBefore && ++countAll < 0)
					throw new ArithmeticException("Count overflow has happened.");
			}
		}
		int countFinished = 0;
		if (!(duties instanceof Collection) || !duties.isEmpty()) {
			final Iterator<Duty> iterator = duties.iterator();
			while (iterator.hasNext()) {
				final Duty duty = iterator.next();
				boolean unfinishedBefore;
				// A finished date of 0 marks an unfinished duty, the same rule DutiesAdapter uses.
				if (duty.getPlannedDate() < date && duty.getFinishedDate() == 0L)
					unfinishedBefore = true;
				else
					unfinishedBefore = false;
				if (unfinishedBefore && ++countFinished < 0)
					throw new ArithmeticException("Count overflow has happened.");
			}
		}
		// Every unfinished duty counted here was also counted as planned before, so the result
		// lies between 0 and 100, or is NaN when none is planned before; for example, 1 unfinished
		// of 4 gives 25.0.
		return (float)countFinished * 100.0f / countAll;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		String chartName;
		if (position == 1) {
			final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_learning_diary_bar_chart, container, false);
			final BarChart chart = ViewBindings.findChildViewById(view, R.id.barChart);
			// Fails fast with the resource name if the layout lacks the chart view.
			if (chart == null) {
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.barChart)));
			}
			final ConstraintLayout layout = (ConstraintLayout) view;
			// Splits the course span into five equal steps; for example, start 1000 and end 1500
			// give a step of 100.
			float daysWidth = (float)(diary.endTime - diary.startTime) / 5.0f;
			ArrayList values = new ArrayList();
			// Samples the four inner points 1 to 4, so in the example the dates are 1100, 1200,
			// 1300 and 1400, and the ends of the span are never sampled.
			IntRange range = new IntRange(1, 4);
			Iterator iterator = range.iterator();
			while (iterator.hasNext()) {
				final int it = ((IntIterator)iterator).nextInt();
				// The x value stays the index it, not the date; DateAxisFormatter turns it back
				// into a date with the same step.
				float percentUnfinishedAtDay = this.percentFinishedBefore((long) ((float) it * daysWidth + (float) diary.startTime));
				values.add(new z6.c_2((float)it, percentUnfinishedAtDay));
			}
			chartName = chart.getResources().getString(R.string.learning_diary_unfinished_duties);
			final z6.b_2 dataSet1 = new z6.b_2(values, chartName);
			dataSet1.D0(Color.RED);
			dataSet1.E0(12.0f);
			dataSet1.w(ValueFormatters.DEFAULT_WRITER);
			values = new ArrayList();
			range = new IntRange(1, 4);
			iterator = range.iterator();
			while (iterator.hasNext()) {
				final int it = ((IntIterator)iterator).nextInt();
				// Subtracting from 100 gives the finished share of duties planned before that
				// date, so an unfinished 25.0 becomes 75.0.
				float percentFinishedAtDay = 100.0f - this.percentFinishedBefore((long) ((float) it * daysWidth + (float) diary.startTime));
				values.add(new z6.c_2((float) it, percentFinishedAtDay));
			}
			chartName = chart.getResources().getString(R.string.learning_diary_finished_duties);
			final z6.b_2 dataSet2 = new z6.b_2(values, chartName);
			dataSet2.D0(Color.GREEN);
			dataSet2.E0(12.0f);
			dataSet2.w(ValueFormatters.FINISHED_WRITER);
			final y6.e_2 legend = chart.getLegend();
			legend.j = true;
			legend.i = 2;
			legend.h = 1;
			legend.g = 1;
			legend.b = g7.f.d(32.0f);
			final y6.h_2 xAxis = chart.getXAxis();
			xAxis.D = 2;
			xAxis.q = false;
			xAxis.r = false;
			xAxis.f(0.0f);
			xAxis.e(5.0f);
			xAxis.g(1.0f);
			// Receives the same daysWidth and this adapter, so each axis label shows the date that
			// was sampled for that index.
			xAxis.f_3 = new DateAxisFormatter(daysWidth, this);
			final y6.i_2 yAxis = chart.getAxisLeft();
			yAxis.r = false;
			yAxis.f(0.0f);
			yAxis.e(116.0f);
			yAxis.g(25.0f);
			yAxis.G = 0.0f;
			yAxis.F = 16.0f;
			final d7.a_2[] sets = {dataSet1, dataSet2};
			final z6.a_2 barData = new z6.a_2(sets);
			final Iterator setIterator = barData.i.iterator();
			while (setIterator.hasNext()) {
				final d7.d_2 set = (d7.d_2)setIterator.next();
				set.c(false);
			}
			// Both charts switch off the description and the right axis and disable double-tap
			// zoom; this bar chart also blocks drag, pinch and scaling.
			chart.getDescription().a = false;
			chart.getAxisRight().a = false;
			chart.setDoubleTapToZoomEnabled(false);
			chart.setDragEnabled(false);
			chart.setPinchZoom(false);
			chart.setScaleEnabled(false);
			chart.setDrawBorders(true);
			chart.setBorderColor(Color.BLACK);
			chart.setBorderWidth(2.0f);
			chart.setFitBars(true);
			chart.setData(barData);
			container.addView(layout);
			return layout;
		} else {
			// Position 0 (or any position other than 1) builds the line chart.
			final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_learning_diary_line_chart, container, false);
			final LineChart chart = ViewBindings.findChildViewById(view, R.id.lineChart);
			if (chart == null) {
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.lineChart)));
			}
			final ConstraintLayout layout = (ConstraintLayout) view;
			final s3.t_2 binding = new s3.t_2(layout, chart);
			final LineChart lineChart = (LineChart) binding.q;
			chartName = lineChart.getResources().getString(R.string.learning_diary_course_beginning);
			// A placeholder duty named with the course-beginning string, used as the data of each
			// line's starting point.
			Duty beginning = new Duty(0, chartName, null, 0L, 0L, 0L, 0.0D, 125);
			ArrayList recommendedEntries = new ArrayList();
			int nextIndex = 0;
			final Iterator<Duty> dutyIterator = diary.duties.iterator();

			while (dutyIterator.hasNext()) {
				final Object item = dutyIterator.next();
				// Index counts duties in list order; throwIndexOverflow fires if the int wraps
				// negative.
				final int index = nextIndex++;
				if (index < 0)
					CollectionsKt.throwIndexOverflow();
				final Duty it = (Duty)item;
				// The y value is index + 1, so with three duties the recommended line climbs 1, 2,
				// 3 at their planned dates in list order.
				recommendedEntries.add(new z6.j_2((float)it.getPlannedDate(), index + 1, it));
			}
			// Inserted after the loop at index 0, so the recommended line starts at (startTime,
			// 0).
			recommendedEntries.add(0, new z6.j_2((float)diary.startTime, 0.0f, beginning));
			chartName = lineChart.getResources().getString(R.string.learning_diary_recommended_tempo);
			final z6.l_2 dataSet1 = new z6.l_2(recommendedEntries, chartName);
			dataSet1.D0(Color.GREEN);
			dataSet1.K0(Color.GREEN);
			dataSet1.u = false;
			dataSet1.v = false;
			dataSet1.j = false;
			ArrayList yourEntries = new ArrayList();
			final ArrayList finishedDuties = new ArrayList();

			// Only duties with a nonzero finish date count toward the learner's line.
			for (Duty duty : diary.duties) {
				if (duty.getFinishedDate() != 0L)
					finishedDuties.add(duty);
			}

			// Numbered in finish order, so the count rises with the date.
			Collections.sort(finishedDuties, (a, b) -> Long.compare(((Duty) a).getFinishedDate(), ((Duty) b).getFinishedDate()));
			// Numbering starts at 1 after the sort, so the n-th duty to be finished plots at
			// height n.
			nextIndex = 1;
			final Iterator iterator = finishedDuties.iterator();
			while (iterator.hasNext()) {
				final Duty duty = (Duty)iterator.next();
				yourEntries.add(new z6.j_2((float)duty.getFinishedDate(), nextIndex++, duty));
			}
			// DutyComparator is applied only when there are at least two entries to order.
			if (yourEntries.size() > 1)
				CollectionsKt.sortWith(yourEntries, new DutyComparator<Object>());
			// The origin point is added after sorting so it stays first, at (startTime, 0).
			yourEntries.add(0, new z6.j_2((float)diary.startTime, 0.0f, beginning));
			final String yourTempo = lineChart.getResources().getString(R.string.learning_diary_your_tempo);
			final z6.l_2 dataSet2 = new z6.l_2(yourEntries, yourTempo);
			dataSet2.D0(Color.BLUE);
			dataSet2.K0(Color.BLUE);
			dataSet2.u = false;
			dataSet2.v = false;
			dataSet2.j = false;
			final d7.e_2[] sets = {dataSet1, dataSet2};
			final z6.k_2 lineData = new z6.k_2(sets);
			lineChart.setOnChartValueSelectedListener(new ChartValueListener(lineChart));
			final y6.e_2 legend = lineChart.getLegend();
			legend.j = true;
			legend.i = 2;
			legend.h = 1;
			legend.g = 1;
			legend.b = g7.f.d(24.0f);
			final y6.h_2 xAxis = lineChart.getXAxis();
			xAxis.D = 2;
			xAxis.q = false;
			xAxis.r = false;
			// Unlike the bar chart, x values here are raw times, bounded by the course start and
			// end and labelled by DateFormatters.DATE_FORMATTER.
			xAxis.f((float)diary.startTime);
			xAxis.e((float)diary.endTime);
			xAxis.f_3 = DateFormatters.DATE_FORMATTER;
			final y6.i_2 yAxis = lineChart.getAxisLeft();
			yAxis.r = false;
			yAxis.g(1.0f);
			yAxis.G = 0.0f;
			yAxis.f(0.0f);
			yAxis.F = 16.0f;
			lineChart.getDescription().a = false;
			lineChart.getAxisRight().a = false;
			lineChart.setDoubleTapToZoomEnabled(false);
			// The line chart allows dragging, pinching and scaling, though double-tap zoom stays
			// off.
			lineChart.setDragEnabled(true);
			lineChart.setPinchZoom(true);
			lineChart.setScaleEnabled(true);
			lineChart.setDrawBorders(true);
			lineChart.setBorderColor(Color.BLACK);
			lineChart.setBorderWidth(2.0f);
			lineChart.setMaxHighlightDistance(16.0f);
			lineChart.setData(lineData);
			// The view added here is the one returned as the key, so destroyItem can later remove
			// it.
			container.addView((ConstraintLayout) binding.p);
			return (ConstraintLayout) binding.p;
		}
	}

	@Override
	public void destroyItem(final ViewGroup container, int position, final Object any) {
		// Removes the view that instantiateItem added, since that view is the key it receives.
		container.removeView((View)any);
	}
}
