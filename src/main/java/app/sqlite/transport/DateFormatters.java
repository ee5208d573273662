package app.sqlite.transport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** An axis label for a value in epoch seconds: its date, dd.MM.yyyy. */
public final class DateFormatters implements a7.c_2 {
    public static final DateFormatters DATE_FORMATTER = new DateFormatters();

    @Override
    public String d(float value, y6.a_2 axis) {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date((long) value * 1000));
    }
}
