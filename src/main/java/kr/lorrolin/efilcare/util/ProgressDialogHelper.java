/*
 * Keeps one shared progress dialog on screen across overlapping tasks by counting show and dismiss
 * calls. Each show increments the count and opens the dialog when an activity is given. Each
 * dismiss decrements the count, and the dialog is cancelled only when the count reaches zero. Two
 * shows followed by one dismiss leave the dialog up at count 1, and the second dismiss closes it.
 */
package kr.lorrolin.efilcare.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import kr.lorrolin.efilcare.R;

public final class ProgressDialogHelper {

    public static final ProgressDialogHelper instance = new ProgressDialogHelper();

    private static Dialog dialog;
    private static int retainCount = 0;

    private ProgressDialogHelper() {
    }

    public static void dismiss(@Nullable Activity activity) {
        // An extra dismiss at count zero is logged rather than driving the count negative, and the
        // code below still cancels the dialog.
        if (retainCount == 0) {
            Logger.e("retain count error! (count == %d)", retainCount);
        } else {
            retainCount--;
        }

        if (retainCount <= 0) {
            if (activity != null && activity.isDestroyed() == false) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
            // Reset to zero even when the activity is null or destroyed, so a later show starts a
            // fresh count.
            retainCount = 0;
        }
    }

    public static void show(@Nullable Activity activity) {
        showDialog(activity, null);
    }

    private static void showDialog(Activity activity, DialogInterface.OnCancelListener onCancelListener) {
        // Counted before the null check, so a show without an activity still needs a matching
        // dismiss.
        retainCount++;
        if (activity == null) {
            return;
        }
        // A dialog that this activity still shows is reused, so dismiss can always cancel it.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            return;
        }
        dialog = new Dialog(activity, R.style.CustomProgressDialog);
        if (dialog != null) {
            dialog.setContentView(R.layout.layout_progress);
        }
        // Through show the listener is always null, so the user cannot cancel the dialog and only
        // dismiss closes it.
        if (onCancelListener == null) {
            if (dialog != null) {
                dialog.setCancelable(false);
            }
        } else {
            if (dialog != null) {
                dialog.setCancelable(true);
            }
            if (dialog != null) {
                dialog.setOnCancelListener(onCancelListener);
            }
        }

        if (onCancelListener == null) {
            if (dialog != null) {
                dialog.setCancelable(false);
            }
        } else {
            if (dialog != null) {
                dialog.setCancelable(true);
            }
            if (dialog != null) {
                dialog.setOnCancelListener(onCancelListener);
            }
        }
        if (activity != null && activity.isDestroyed() == false) {
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}
