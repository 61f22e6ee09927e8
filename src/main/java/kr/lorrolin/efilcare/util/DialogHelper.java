/*
 * Keeps one app-wide reference to the last confirm dialog and shows new dialogs on the main
 * thread. showConfirmDialog wraps its arguments in a DialogShowAction and runs it when an
 * already-completed Completable is delivered through observeOn(mainThread). The dialog therefore
 * appears on a later main-loop pass, even when the caller is on the main thread. The action
 * dismisses a dialog that is still showing and stores the new one through setCurrentDialog, where
 * dismissCurrentDialog later finds it.
 */
package kr.lorrolin.efilcare.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class DialogHelper {
  public static final DialogHelper INSTANCE = new DialogHelper();
  /**
   * Being static, this field holds the last dialog, and with it that dialog's activity, for the
   * life of the process until it is replaced.
   */
  private static AlertDialog currentDialog;

  private DialogHelper() {
  }

  /**
   * These accessors take INSTANCE as $this, but the field is static, so the argument does not
   * change which dialog is read or written.
   */
  public static final AlertDialog getCurrentDialog(DialogHelper $this) {
    return $this.currentDialog;
  }

  public static final void setCurrentDialog(DialogHelper $this, AlertDialog dialog) {
    $this.currentDialog = dialog;
  }

  /**
   * Dismisses the last stored dialog whether or not it is still showing. The reference is kept
   * afterwards.
   */
  public static void dismissCurrentDialog() {
    Dialog currentDialog = DialogHelper.currentDialog;
    if (currentDialog != null) {
      currentDialog.dismiss();
    }
  }

  public static Disposable showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener positiveOnClickListener) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(message, "message");
    Intrinsics.checkParameterIsNotNull(positiveOnClickListener, "positiveOnClickListener");
    // No negative button is passed, so the required positive listener makes the dialog
    // non-cancelable. Disposing the returned Disposable before the main-thread hop stops the
    // dialog from being shown.
    return scheduleConfirmDialog(activity, message, positiveOnClickListener, null, null);
  }

  public static Disposable showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnDismissListener onDismissListener) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(message, "message");
    Intrinsics.checkParameterIsNotNull(positiveOnClickListener, "positiveOnClickListener");
    Intrinsics.checkParameterIsNotNull(onDismissListener, "onDismissListener");
    return scheduleConfirmDialog(activity, message, positiveOnClickListener, null, onDismissListener);
  }

  /**
   * Both public overloads pass null for negativeOnClickListener.
   */
  private static Disposable scheduleConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeOnClickListener, DialogInterface.OnDismissListener onDismissListener) {
    Disposable disposable = Completable.complete().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new DialogShowAction(activity, message, positiveOnClickListener, negativeOnClickListener, onDismissListener)).subscribe();
    Intrinsics.checkExpressionValueIsNotNull(disposable, "Completable.complete()\n \u2026             .subscribe()");
    return disposable;
  }
}
