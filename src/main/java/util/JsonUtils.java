/*
 * Reads fields from a JSONObject with fallbacks: a null object, a missing key and a JSON null all
 * give the fallback. The int and string readers are built on getInt and getString with a fallback,
 * while flags and dates get their own parsing for the forms the server sends.
 */
package util;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads values of the server's JSON; a missing or null value gives 0, null or false. */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static int getInt(JSONObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int getInt(JSONObject object, String key, int fallback) {
        // isNull is true both for an absent key and for JSON null, so both take the fallback;
        // optInt also converts numeric text, so "12" gives 12 and "abc" gives the fallback.
        return object == null || object.isNull(key) ? fallback : object.optInt(key, fallback);
    }

    /**
     * optInt and getIntOrDefault are plain aliases of getInt with a fallback.
     */
    public static int optInt(JSONObject object, String key, int fallback) {
        return getInt(object, key, fallback);
    }

    public static int getIntOrDefault(JSONObject object, String key, int fallback) {
        return getInt(object, key, fallback);
    }

    public static long getLong(JSONObject object, String key) {
        return object == null || object.isNull(key) ? 0L : object.optLong(key, 0L);
    }

    public static String getString(JSONObject object, String key) {
        return getString(object, key, null);
    }

    public static String getString(JSONObject object, String key, String fallback) {
        // optString turns a value that is not a string into its text, so 5 gives "5".
        return object == null || object.isNull(key) ? fallback : object.optString(key, fallback);
    }

    public static String optString(JSONObject object, String key, String fallback) {
        return getString(object, key, fallback);
    }

    public static String getStringOrDefault(JSONObject object, String key, String fallback) {
        return getString(object, key, fallback);
    }

    /** The server sends flags as true/false, 1/0 or "1"/"0". */
    public static boolean getBoolean(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return false;
        }
        // opt returns the raw value, whose Java type depends on how the JSON wrote it.
        Object value = object.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Any nonzero number counts as true, so 2 gives true; intValue drops the decimals, so
            // 0.5 gives false.
            return ((Number) value).intValue() != 0;
        }
        String text = value.toString();
        // Text is true only for "true" in any letter case or for exactly "1"; "yes" and "0" give
        // false.
        return text.equalsIgnoreCase("true") || text.equals("1");
    }

    /** Dates come as "yyyy-MM-dd HH:mm:ss" (or just the day); anything else gives null. */
    public static Date getDate(JSONObject object, String key) {
        String text = getString(object, key);
        if (text == null) {
            return null;
        }
        // Text longer than ten characters, the length of a yyyy-MM-dd day, is read with its time
        // part, and anything shorter is read as a day alone.
        String pattern = text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            // Locale.US keeps parsing independent of the device's language, while the time is read
            // in the device's default time zone.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
