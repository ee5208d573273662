/*
 * Reads and writes string values by key in one private shared-preferences file that the app opens
 * once per store object.
 */
package t6;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings, such as the remembered login. */
public class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background without waiting, and a getString right after it
        // still sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A key that was never stored gives null.
        return preferences.getString(key, null);
    }
}
