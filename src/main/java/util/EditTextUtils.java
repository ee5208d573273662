package util;

import android.widget.EditText;

/** Reads an edit field's text without surrounding spaces. */
public final class EditTextUtils {
    private EditTextUtils() {
    }

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
