/*
 * Builds and immediately shows a dialog for an app version response, all inside the constructor.
 * The version's update option picks one of three panels: a forced update with only a confirm
 * button, an optional update with confirm and cancel, or a server maintenance notice. The visible
 * panel shows the version's update message. Confirm buttons call onConfirm without dismissing,
 * while the optional panel's cancel dismisses the dialog and then calls onCancel.
 */
package kr.lorrolin.efilcare.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kr.lorrolin.efilcare.data.remote.model.response.AppVersionResponse;
import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.constant.UpdateState;

public final class UpdateDialog {

  private Dialog dialog;

  private final AppVersionResponse.Version version;

  private final Function0<Unit> onConfirm;

  private final Function0<Unit> onCancel;

  public UpdateDialog(
      Activity activity,
      AppVersionResponse.Version version,
      Function0<Unit> onConfirm,
      Function0<Unit> onCancel) {
    this.version = version;
    this.onConfirm = onConfirm;
    this.onCancel = onCancel;
    // The view lookups below depend on the content view set just after this.
    this.dialog = new Dialog(activity, R.style.DialogTheme);
    this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.dialog.setContentView(R.layout.dialog_update);
    // A transparent window background lets only the layout's own drawn shape show.
    this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // The back key and outside touches are both disabled, so the dialog can only be left through
    // the panel buttons.
    this.dialog.setCancelable(false);
    this.dialog.setCanceledOnTouchOutside(false);
    // If the option matches none of the three codes, no panel visibility is changed, no listener
    // is attached, and the dialog is still shown.
    if (this.version.getUpdateOption() == UpdateState.NECESSARY_UPDATE.getCode()) {
      FrameLayout frameLayout1 = (FrameLayout) this.dialog.findViewById(ViewIds.update_only);
      frameLayout1.setVisibility(View.VISIBLE);
      frameLayout1 = (FrameLayout) this.dialog.findViewById(ViewIds.update_select);
      frameLayout1.setVisibility(View.GONE);
      frameLayout1 = (FrameLayout) this.dialog.findViewById(ViewIds.server_down);
      frameLayout1.setVisibility(View.GONE);
      TextView textView = (TextView) this.dialog.findViewById(ViewIds.update_only_content);
      textView.setText(version.getUpdateMessage());
      Button button = (Button) this.dialog.findViewById(ViewIds.update_only_button);
      button.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
              // The dialog is not dismissed here, so it stays up while onConfirm runs.
              UpdateDialog.this.onConfirm.invoke();
            }
          });
    } else if (this.version.getUpdateOption() == UpdateState.OPTIONAL_UPDATE.getCode()) {
      FrameLayout frameLayout1 = (FrameLayout) this.dialog.findViewById(ViewIds.update_only);
      frameLayout1.setVisibility(View.GONE);
      frameLayout1 = (FrameLayout) this.dialog.findViewById(ViewIds.update_select);
      frameLayout1.setVisibility(View.VISIBLE);
      frameLayout1 = (FrameLayout) this.dialog.findViewById(ViewIds.server_down);
      frameLayout1.setVisibility(View.GONE);
      TextView textView = (TextView) this.dialog.findViewById(ViewIds.update_select_content);
      textView.setText(version.getUpdateMessage());
      Button button = (Button) this.dialog.findViewById(ViewIds.update_select_button);
      button.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
              UpdateDialog.this.onConfirm.invoke();
            }
          });
      button = (Button) this.dialog.findViewById(ViewIds.update_select_cancel);
      button.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
              // The dialog is dismissed before onCancel runs, so the callback sees it already
              // closed.
              UpdateDialog.this.dialog.dismiss();
              UpdateDialog.this.onCancel.invoke();
            }
          });
    } else if (this.version.getUpdateOption() == UpdateState.SERVER_CHECKING.getCode()) {
      FrameLayout frameLayout1 = (FrameLayout) this.dialog.findViewById(ViewIds.update_only);
      frameLayout1.setVisibility(View.GONE);
      frameLayout1 = (FrameLayout) this.dialog.findViewById(ViewIds.update_select);
      frameLayout1.setVisibility(View.GONE);
      frameLayout1 = (FrameLayout) this.dialog.findViewById(ViewIds.server_down);
      frameLayout1.setVisibility(View.VISIBLE);
      TextView textView = (TextView) this.dialog.findViewById(ViewIds.server_down_content);
      textView.setText(version.getUpdateMessage());
      Button button = (Button) this.dialog.findViewById(ViewIds.server_down_button);
      button.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
              UpdateDialog.this.onConfirm.invoke();
            }
          });
    }
    // Showing a dialog on an activity that is finishing can fail because its window is going away,
    // so the show is skipped then.
    if (!activity.isFinishing()) {
      this.dialog.show();
    }
  }
}
