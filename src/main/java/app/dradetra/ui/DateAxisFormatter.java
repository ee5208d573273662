/*
 * Turns a bar-chart x index back into a date label: index times dayWidth plus the course start,
 * multiplied by 1000 into milliseconds and printed as dd.MM.yyyy; indices 0 and 5 get an empty
 * label.
 */
package app.dradetra.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateAxisFormatter implements a7.c_2 {

	@Override
	public final String d(final float value, final y6.a_2 axis) {
		final float div = dayWidth;
		final ChartPagerAdapter adapter = this.chartAdapter;
		return (value == 0.0f || value == 5.0f)
			? ""
			: new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
				.format(new Date(1000 * (long) (value * div + adapter.diary.startTime)));
	}

	public final float dayWidth;
	public final ChartPagerAdapter chartAdapter;

	public DateAxisFormatter(float dayWidth, ChartPagerAdapter chartAdapter) {
		this.dayWidth = dayWidth;
		this.chartAdapter = chartAdapter;
	}
}
