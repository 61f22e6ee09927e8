/*
 * Dialog that asks the user for a URL and shows itself as soon as it is constructed. A paste into
 * the text field replaces the field with the first URL UrlUtils finds in it. OK checks the text
 * with isValidUrl: a valid text goes to onConfirm and the dialog closes, otherwise a toast appears
 * and the dialog stays open. Cancel calls onCancel and then closes.
 */
package kr.lorrolin.efilcare.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.MenuCustomEditText;
import kr.lorrolin.efilcare.util.ToastUtils;
import kr.lorrolin.efilcare.opengraph.UrlUtils;

public final class UrlInputDialog extends Dialog {

  public UrlInputDialog(
      final Activity activity,
      final Function1<? super String, Unit> onConfirm,
      final Function0<Unit> onCancel) {
    super(activity);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_url);
    Window window = getWindow();
    // getWindow() can return null, so the transparent background is applied only when a window
    // exists.
    if (window != null) {
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    // Replace the pasted text with a URL extracted from it, if any was found.
    ((MenuCustomEditText) findViewById(ViewIds.et_dialog_texturi))
        .setPasteListener(
            new MenuCustomEditText.PasteListener() {
              @Override
              public void onPaste() {
                MenuCustomEditText urlInputView =
                    (MenuCustomEditText) findViewById(ViewIds.et_dialog_texturi);
                Editable url = urlInputView.getText();
                // The whole field is scanned after the paste, not just the pasted part, so earlier
                // typed text is included.
                List<String> parsedUrls = UrlUtils.INSTANCE.extractUrls(url.toString());
                // When no URL is found, the pasted text is left as it is.
                if (!parsedUrls.isEmpty()) {
                  String url1 = kotlin.collections.CollectionsKt.first(parsedUrls);
                  MenuCustomEditText urlInputView1 =
                      (MenuCustomEditText) findViewById(ViewIds.et_dialog_texturi);
                  urlInputView1.setText(Editable.Factory.getInstance().newEditable(url1));
                }
              }
            });
    ((ImageButton) findViewById(ViewIds.btn_ok))
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public final void onClick(View v) {
                MenuCustomEditText urlInputView =
                    (MenuCustomEditText) findViewById(ViewIds.et_dialog_texturi);
                String url = urlInputView.getText().toString();
                // The raw field text is validated without trimming, and the same string is what
                // onConfirm receives.
                if (UrlUtils.INSTANCE.isValidUrl(url)) {
                  // onConfirm runs before dismiss, while the dialog is still showing.
                  onConfirm.invoke(url);
                  UrlInputDialog.this.dismiss();
                } else {
                  String message =
                      activity.getString(R.string.community_dialog_url_parse_error);
                  ToastUtils.showToast(activity, message);
                }
              }
            });
    ((ImageButton) findViewById(ViewIds.btn_no))
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public final void onClick(View v) {
                // In this class onCancel is invoked only from this button.
                onCancel.invoke();
                UrlInputDialog.this.dismiss();
              }
            });
    ((MenuCustomEditText) findViewById(ViewIds.et_dialog_texturi)).requestFocus();
    if (!activity.isFinishing()) {
      show();
    }
  }
}
