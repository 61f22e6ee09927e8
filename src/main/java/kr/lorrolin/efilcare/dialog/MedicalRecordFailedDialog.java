/*
 * Builds and at once shows a non-cancelable failure dialog with a message from the caller and two
 * actions; each action dismisses the dialog before it runs its own callback.
 */
package kr.lorrolin.efilcare.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;

public final class MedicalRecordFailedDialog extends Dialog {


    /**
     * All four parameters are checked for null; message is shown as plain text with no formatting.
     */
    public MedicalRecordFailedDialog(Activity activity, String message, final Function0<Unit> onRetry, final Function0<Unit> onRegisterAgian) {
        super(activity);
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(onRetry, "onRetry");
        Intrinsics.checkParameterIsNotNull(onRegisterAgian, "onRegisterAgian");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_medical_reocrd_failed);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is not cancelable, so back and outside taps do nothing; the user must pick
        // one of the two buttons.
        setCancelable(false);

        TextView tvMessage = findViewById(ViewIds.tv_message);
        Intrinsics.checkExpressionValueIsNotNull(tvMessage, "tv_message");
        tvMessage.setText(message);

        ((Button) findViewById(ViewIds.btn_register_agian)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // btn_register_agian maps to onRegisterAgian and btn_retry maps to onRetry;
                // swapping these bindings changes which flow the user enters.
                dismiss();
                onRegisterAgian.invoke();
            }
        });
        ((Button) findViewById(ViewIds.btn_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
                onRetry.invoke();
            }
        });


        // The dialog is displayed from the constructor, so the caller only needs to create it.
        show();
    }
}
