/*
 * Button handler for dialogs of the test execution screen. Kind 0 dismisses the dialog, sends
 * message 1005 to the activity's handler, sets result code 19 and finishes the activity; any other
 * kind only dismisses and finishes, without setting a result here.
 */
package app.test.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.selmetec.dls.features.test.TestExecutionActivity;

import h6.Intrinsics;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public final TestExecutionActivity activity;

    public ExitDialogClickListener(TestExecutionActivity testExecutionActivity, int kind) {
        this.kind = kind;
        this.activity = testExecutionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.kind == 0) {
            TestExecutionActivity current = this.activity;
            Intrinsics.g(current, "this$0");
            Intrinsics.g(dialogInterface, "dialog");
            dialogInterface.dismiss();
            Handler handler = current.handler;
            Intrinsics.e(handler);
            handler.sendEmptyMessage(1005);
            // The result code is set before finish, because setResult only reaches the caller if
            // it is called before the activity finishes.
            current.setResult(19);
            current.finish();
            return;
        }
        Activity other = this.activity;
        Intrinsics.g(other, "this$0");
        Intrinsics.g(dialogInterface, "dialog");
        dialogInterface.dismiss();
        other.finish();
    }
}
