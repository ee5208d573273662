package a3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Small helpers the code shares: inflating a row, joining text, starting a screen. */
public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    public static View inflate(ViewGroup contextView, int layout, ViewGroup parent, boolean attach) {
        return LayoutInflater.from(contextView.getContext()).inflate(layout, parent, attach);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static void open(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    public static void openFrom(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen));
    }

    /** Appends the title, encoded for a query, then the next part of the query. */
    public static void appendEscaped(String title, StringBuilder builder, String next) {
        builder.append(Uri.encode(title));
        builder.append(next);
    }

    public static String finish(StringBuilder builder, String value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
