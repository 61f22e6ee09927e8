/*
 * Builds and shows an app-titled AlertDialog with the given message when run, replacing the dialog
 * that DialogHelper last recorded. If the activity is finishing, it does nothing. Otherwise it
 * dismisses the previous dialog only while that dialog is showing, then records the new dialog so
 * the next run or dismissCurrentDialog can reach it. Keeping the arguments as fields lets
 * DialogHelper capture them at call time and defer the work to the main-thread scheduler.
 */
package kr.lorrolin.efilcare.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Action;

import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efilcare.R;

final class DialogShowAction implements Action {
  final Activity activity;
  final String message;
  final DialogInterface.OnClickListener positiveOnClickListener;
  final DialogInterface.OnClickListener negativeOnClickListener;
  final DialogInterface.OnDismissListener onDismissListener;

  @Override
  public final void run() {
    // A finishing activity gets no dialog, and the stored dialog is left unchanged.
    if (!this.activity.isFinishing()) {
      if (DialogHelper.getCurrentDialog(DialogHelper.INSTANCE) != null) {
        Boolean isShowing;
        if (DialogHelper.getCurrentDialog(DialogHelper.INSTANCE) != null) {
          AlertDialog dialog = DialogHelper.getCurrentDialog(DialogHelper.INSTANCE);
          isShowing = dialog != null ? Boolean.valueOf(dialog.isShowing()) : null;
        } else {
          isShowing = null;
        }

        if (isShowing == null) {
          Intrinsics.throwNpe();
          throw null;
        }

        // A stored dialog that was already closed is not dismissed again; it is simply replaced
        // below.
        if (isShowing) {
          AlertDialog shownDialog = DialogHelper.getCurrentDialog(DialogHelper.INSTANCE);
          if (shownDialog != null) shownDialog.dismiss();
        }
      }

      AlertDialog.Builder alertConfirm = new AlertDialog.Builder(activity);
      alertConfirm.setMessage((CharSequence) this.message);
      alertConfirm.setTitle(R.string.app_name);
      alertConfirm.setIcon(R.mipmap.ic_launcher);
      // Any button listener makes the dialog non-cancelable, so the back key and outside taps
      // cannot close it. With no listener at all, the dialog can be cancelled.
      if (this.positiveOnClickListener != null || this.negativeOnClickListener != null) {
        alertConfirm.setCancelable(false);
      } else {
        alertConfirm.setCancelable(true);
      }
      if (this.positiveOnClickListener != null) {
        // Each button appears only when its listener is set, and the buttons use the btn_ok and
        // btn_cancel labels.
        alertConfirm.setPositiveButton((CharSequence) this.activity.getString(R.string.btn_ok), this.positiveOnClickListener);
      }
      if (this.negativeOnClickListener != null) {
        alertConfirm.setNegativeButton((CharSequence) this.activity.getString(R.string.btn_cancel), this.negativeOnClickListener);
      }

      AlertDialog confirmDialog = alertConfirm.create();
      Intrinsics.checkExpressionValueIsNotNull(confirmDialog, "alertConfirm.create()");
      // The dismiss listener also fires when dismissCurrentDialog or a later run dismisses this
      // dialog.
      if (this.onDismissListener != null) {
        confirmDialog.setOnDismissListener(this.onDismissListener);
      }
      // The finishing check is repeated right before show. The dialog is recorded below even when
      // it is not shown.
      if (!this.activity.isFinishing()) {
        confirmDialog.show();
      }
      DialogHelper.setCurrentDialog(DialogHelper.INSTANCE, confirmDialog);
    }
  }

  DialogShowAction(Activity activity, String message, DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeOnClickListener, DialogInterface.OnDismissListener onDismissListener) {
    this.activity = activity;
    this.message = message;
    this.positiveOnClickListener = positiveOnClickListener;
    this.negativeOnClickListener = negativeOnClickListener;
    this.onDismissListener = onDismissListener;
  }
}
