/*
 * Reference-counted progress dialog held in static state. Each show call adds one to retainCount
 * and puts up a fresh dialog. Each hide call takes one away and cancels the dialog only once the
 * count is back at zero. For example, two shows and then one hide leave the count at 1 with the
 * dialog still up; the second hide brings the count to 0 and cancels the dialog. Shows and hides
 * must therefore be paired, and INSTANCE holds no state of its own.
 */
package kr.lorrolin.efil.efilsdk.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.orhanobut.logger.Logger;

import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efil.efilsdk.R;

public final class EfilSdkWaitingDialogUtil {
    private static Dialog waitingDialog;
    private static int retainCount = 0;

    public static final EfilSdkWaitingDialogUtil INSTANCE = new EfilSdkWaitingDialogUtil();

    private EfilSdkWaitingDialogUtil() {
    }

    public static void hideWaitingDialog() {
        // An extra hide at zero is logged, and the count stays at zero instead of going negative;
        // the check below still cancels any dialog that is held.
        if (EfilSdkWaitingDialogUtil.retainCount == 0) {
            Logger.e("retain count error! (count == %d)", retainCount);
        } else {
            EfilSdkWaitingDialogUtil.retainCount -= 1;
        }
        if (EfilSdkWaitingDialogUtil.retainCount == 0  && EfilSdkWaitingDialogUtil.waitingDialog != null) {
            // Dialog.cancel() also runs any OnCancelListener set in makeWaitingDialog, so the
            // caller's listener fires on the last hide as well as on a user cancel.
            EfilSdkWaitingDialogUtil.waitingDialog.cancel();
        }
    }

    public static void showWaitingDialog(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        makeWaitingDialog(context, null);
    }

    public static void showWaitingDialog(Context context, DialogInterface.OnCancelListener onCancelListener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // A null listener throws here; a caller that wants a non-cancellable dialog uses the
        // one-argument form, which passes null and makes the dialog non-cancelable.
        Intrinsics.checkParameterIsNotNull(onCancelListener, "onCancelListener");

        makeWaitingDialog(context, onCancelListener);
    }

    /**
     * Each call builds a new dialog and overwrites the field; an earlier dialog still on screen is
     * dismissed first, while its count still stands.
     */
    private static void makeWaitingDialog(Context context, DialogInterface.OnCancelListener onCancelListener) {
        retainCount += 1;
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        waitingDialog = new Dialog(context, R.style.CustomProgressDialog);
        if (waitingDialog != null) {
            waitingDialog.setContentView(R.layout.sdk_layout_progress);
        }
        if (onCancelListener == null) {
            if (waitingDialog != null) {
                waitingDialog.setCancelable(false);
            }
        } else {
            if (waitingDialog != null) {
                waitingDialog.setCancelable(true);
            }

            if (waitingDialog != null) {
                waitingDialog.setOnCancelListener(onCancelListener);
            }
        }

        if (waitingDialog != null) {
            waitingDialog.show();
        }
    }
}
