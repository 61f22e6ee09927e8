package kr.lorrolin.efilcare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;

import kotlin.o;
import kotlin.u.c.a;
import kotlin.u.d.l;
import kotlin.u.d.x;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;

/**
 * Asks the user to confirm a deletion and shows itself as soon as it is built.
 */
public final class DeleteConfirmDialog extends Dialog {

  public DeleteConfirmDialog(final Context context, String message,
                             final a<o> onConfirm, final a<o> onCancel) {
    super(context);
    l.b(context, "context");
    l.b(message, "message");
    l.b(onConfirm, "onConfirm");
    l.b(onCancel, "onCancel");
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_delete);
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    TextView textView = (TextView) findViewById(ViewIds.delete_title);
    l.a(textView, "delete_title");
    x stringCompanion = x.a;
    String string = context.getString(R.string.community_delete_popup);
    l.a(string, "context.getString(R.string.community_delete_popup)");
    Object[] args = new Object[]{message};
    // The message is placed into the community_delete_popup text, which is expected to hold one
    // format slot for it.
    String format = String.format(string, Arrays.copyOf(args, args.length));
    l.a(format, "java.lang.String.format(format, *args)");
    textView.setText(format);
    ((Button) findViewById(ViewIds.btn_ok)).setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View v) {
        // Dismissing before onConfirm runs means the callback never finds this dialog still on
        // screen.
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
    // It is shown with no check that the context is still alive.
    show();
  }
}
