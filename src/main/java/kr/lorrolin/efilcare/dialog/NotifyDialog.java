/*
 * Builds and at once shows a report dialog. Its title depends on the kind of writing. Its two
 * rows, spam and inappropriate, each run their callback and then close the dialog.
 */
package kr.lorrolin.efilcare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.constant.WritingKind;

public final class NotifyDialog extends Dialog {

    /**
     * context, type and both callbacks must be non-null, or the Kotlin checks throw.
     */
    public NotifyDialog(Context context, WritingKind type, final Function0<Unit> spam, final Function0<Unit> inappropriate) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(spam, "spam");
        Intrinsics.checkParameterIsNotNull(inappropriate, "inappropriate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notify);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only WritingKind.COMMENT gets the comment title; every other kind shares the community
        // title.
        if(type== WritingKind.COMMENT){
            ((TextView) findViewById(ViewIds.update_select_title)).setText(R.string.comment_notify_txt);
        }else{
            ((TextView) findViewById(ViewIds.update_select_title)).setText(R.string.community_notify_txt);
        }

        ((LinearLayout) findViewById(ViewIds.comment_spam)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                spam.invoke();
                dismiss();
            }
        });
        ((LinearLayout) findViewById(ViewIds.comment_inappropriate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                inappropriate.invoke();
                dismiss();
            }
        });

        // setCancelable is never called, so Dialog's default cancel behaviour applies to back and
        // outside taps.
        show();
    }
}
