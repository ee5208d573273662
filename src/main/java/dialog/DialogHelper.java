package dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Shows a message in a dialog; closing it puts the focus on the field the message is about. */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void showDialog(Context context, String title, int icon, View focusView, String message, String button) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(icon)
                .setMessage(message)
                .setPositiveButton(button, null)
                .setOnDismissListener(dialog -> {
                    if (focusView != null) {
                        focusView.requestFocus();
                    }
                })
                .show();
    }
}
