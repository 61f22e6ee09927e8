/*
 * Builds and at once shows a confirm/cancel dialog; confirm dismisses and then runs onConfirm, and
 * cancel only dismisses.
 */
package kr.lorrolin.efilcare.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;

public final class MedicalRecordEditDialog extends Dialog {

    /**
     * activity is only passed to the superclass; onConfirm must be non-null or the Kotlin check
     * throws.
     */
    public MedicalRecordEditDialog(Activity activity, final Function0<Unit> onConfirm) {
        super(activity);
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(onConfirm, "onConfirm");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_medical_record_edit);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is not cancelable, so neither the back key nor an outside tap closes it; only
        // the two buttons do.
        setCancelable(false);


        ((Button) findViewById(ViewIds.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // dismiss comes before the callback, so onConfirm runs after the dialog has
                // closed.
                dismiss();
                onConfirm.invoke();
            }
        });
        ((Button) findViewById(ViewIds.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        });


        show();
    }
}
