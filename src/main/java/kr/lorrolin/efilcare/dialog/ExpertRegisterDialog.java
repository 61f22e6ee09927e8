/*
 * Wraps a plain Dialog that offers registration, an email action and a close button, and shows it
 * once when constructed. Each action runs its stored callback first and then dismisses the wrapped
 * dialog; close only dismisses. Getters expose the dialog and both callbacks.
 */
package kr.lorrolin.efilcare.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.util.Analytics;

/**
 * Uses composition, not subclassing: the constructor creates the Dialog with ProfileDialogTheme
 * and keeps it in a field.
 */
public final class ExpertRegisterDialog {
    private Dialog dialog;
    private final Function0<Unit> registerCallback;
    private final Function0<Unit> sendEmailCallback;

    public ExpertRegisterDialog(final Activity activity, final Function0<Unit> onRegister, final Function0<Unit> onSendEmail) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(onRegister, "onRegister");
        Intrinsics.checkParameterIsNotNull(onSendEmail, "onSendEmail");
        registerCallback = onRegister;
        sendEmailCallback = onSendEmail;
        this.dialog = new Dialog(activity, R.style.ProfileDialogTheme);
        // Feature id 1 is Window.FEATURE_NO_TITLE, the same no-title request the sibling dialogs
        // make by name.
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(R.layout.dialog_exper_regist);
        // A tap outside or the back key both cancel this dialog, unlike the medical record
        // dialogs.
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        Window window = this.dialog.getWindow();
        if (window != null) {
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background is
            // drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        String analyticsValue = activity.getString(R.string.analytics_screen_sidemenu_myhealth_profile_confirm_dialog);
        Intrinsics.checkExpressionValueIsNotNull(analyticsValue, "activity.getString(R.str…h_profile_confirm_dialog)");
        Analytics.logScreenWithDefaults(activity, analyticsValue, null, 4, null);
        ((TextView) this.dialog.findViewById(ViewIds.tv_register)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Here the callback runs before dismiss, the reverse of the order used in
                // ExerciseFinishDialog.
                registerCallback.invoke();
                dialog.dismiss();
            }
        });
        ((TextView) this.dialog.findViewById(ViewIds.tv_send_email)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                sendEmailCallback.invoke();
                dialog.dismiss();
            }
        });
        ((ImageView) ((ImageView) this.dialog.findViewById(ViewIds.btn_close))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dialog.dismiss();
            }
        });
        // Show is skipped for a finishing activity, so no window is attached to an activity that
        // is closing; in that case the dialog is built but never displayed.
        if (!activity.isFinishing()) {
            this.dialog.show();
        }
    }

    public final Dialog getDialog() {
        return dialog;
    }

    public final Function0<Unit> getRegisterCallback() {
        return registerCallback;
    }

    public final Function0<Unit> getSendEmailCallback() {
        return sendEmailCallback;
    }

}
