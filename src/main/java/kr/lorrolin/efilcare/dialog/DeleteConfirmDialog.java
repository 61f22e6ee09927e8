/*
 * Shows a title-less delete confirmation as soon as it is constructed, with the
 * community_delete_popup string resource as its text and the given message substituted into it.
 * The OK button closes the dialog and then runs onConfirm; the other button runs onCancel and then
 * closes it.
 */
package kr.lorrolin.efilcare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;

public final class DeleteConfirmDialog extends Dialog {

  public DeleteConfirmDialog(final Context context, String message,
                             final Function0<Unit> onConfirm, final Function0<Unit> onCancel) {
    super(context);
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(message, "message");
    Intrinsics.checkParameterIsNotNull(onConfirm, "onConfirm");
    Intrinsics.checkParameterIsNotNull(onCancel, "onCancel");
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_delete);
    // Color value 0 is fully transparent ARGB, so only the layout's own background is visible.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    TextView textView = (TextView) findViewById(ViewIds.delete_title);
    Intrinsics.checkExpressionValueIsNotNull(textView, "delete_title");
    StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
    String string = context.getString(R.string.community_delete_popup);
    Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.string.community_delete_popup)");
    Object[] args = new Object[]{message};
    // The resource string serves as a format pattern with message as its only argument; a pattern
    // with more placeholders than that makes String.format throw.
    String format = String.format(string, Arrays.copyOf(args, args.length));
    Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
    textView.setText(format);
    ((Button) findViewById(ViewIds.btn_ok)).setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View v) {
        // The dialog is dismissed before onConfirm runs, which is the reverse of the cancel path,
        // where the callback comes first.
        dismiss();
        onConfirm.invoke();
      }
    });
    ((Button) findViewById(ViewIds.no_btn)).setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View view) {
        onCancel.invoke();
        dismiss();
      }
    });
    // The constructor shows the dialog itself, so callers only create it. Back-press or
    // outside-touch cancellation, which Dialog allows by default, runs neither callback.
    show();
  }
}
