/*
 * Two small text helpers: one starts a StringBuilder with the given text, and the other formats a
 * label into a TextView.
 */
package util;

import android.widget.TextView;

import java.util.Arrays;

/** Builds text: a started StringBuilder, or a formatted label. */
public final class StringBuilderProvider {
    private StringBuilderProvider() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static void setFormattedText(Object[] args, int count, String format, String unused, TextView view) {
        // Only the first count arguments go to the format; a count above args.length pads the copy
        // with nulls.
        view.setText(String.format(format, Arrays.copyOf(args, count)));
    }
}
