/*
 * Shows alert dialogs titled with the app name. The six-argument overload keeps the last dialog it
 * built in a static field, so the next call first dismisses that dialog if it is still on screen,
 * and isShowing reports that dialog's state. The two-argument form delegates with cancelable true
 * and no listeners. The three-argument form builds its own dialog with a no-op OK button but never
 * stores it, so isShowing and later calls cannot see or dismiss it. Any exception is printed and
 * swallowed, so callers get no failure signal.
 */
package kr.lorrolin.efil.efilble.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kr.lorrolin.efil.efilble.R;

public class AlertDialogUtil {

    private static AlertDialog mAlertDialog;

    public static boolean isShowing() {
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        }

        return false;
    }

    public static void showAlertDialog(Context context, String message) {
        showAlertDialog(context, message, true, null, null, null);
    }

    public static void showAlertDialog(final Context context, final String message, boolean cancelable, DialogInterface.OnClickListener okConfirmListener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        try {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(cancelable);
            builder.setTitle(R.string.app_name);
            // A button is added only for a non-null listener, so with both listeners null the
            // dialog has no buttons; with cancelable false as well, the user has no way to close
            // it.
            if (okConfirmListener != null)
                builder.setPositiveButton(context.getString(R.string.btn_ok), okConfirmListener);

            if (cancelListener != null)
                builder.setNegativeButton(context.getString(R.string.btn_cancel), cancelListener);

            AlertDialog dialog = builder.create();
            dialog.show();
            // The field is assigned only after show() returns, so if show throws, the previous
            // reference stays in place.
            mAlertDialog = dialog;
            if (dismissListener != null)
                mAlertDialog.setOnDismissListener(dismissListener);
            else
                mAlertDialog.setOnDismissListener((d) -> {
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAlertDialog(final Context context, final String message, boolean cancelable) {
        try {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(cancelable);
            builder.setTitle(R.string.app_name);
            builder.setPositiveButton(context.getString(R.string.btn_ok), (d, which) -> {
            });

            builder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
