/*
 * Shared dialog button handler with two preset instances that differ only in kind; both branches
 * of onClick dismiss the dialog, so either preset just closes whichever dialog it is attached to.
 */
package app.learning.ui;

import android.content.DialogInterface;

import h6.Intrinsics;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener EDUWALL_DISMISS = new DismissClickListener(0);

    public static final DismissClickListener STATISTICS_DISMISS = new DismissClickListener(1);

    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (this.kind == 0) {
            dialog.dismiss();
        } else {
            Intrinsics.g(dialog, "dialog");
            dialog.dismiss();
        }
    }
}
