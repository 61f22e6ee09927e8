/*
 * Shows an exercise-finished dialog as soon as it is constructed. It logs a screen view, fills in
 * the current user's service nickname, and shows a total-time line built from a count of seconds.
 * The time text uses one of three string resources, depending on whether the minutes part or the
 * seconds part is zero. The continue button runs onConfirm and closes the dialog, the back key
 * runs the stored onCancel and closes it, and touches outside are ignored.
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

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.local.model.user.User;
import kr.lorrolin.efilcare.util.Analytics;

public final class ExerciseCompleteDialog extends Dialog {

    /**
     * Kept as a field because the cancel callback runs in onBackPressed, not in the constructor.
     */
    private final Function0<Unit> onCancelAction;

    /**
     * totalElapseTime is split into whole minutes (/60) and leftover seconds (%60) for the string
     * resources below.
     */
    public ExerciseCompleteDialog(final Activity context, final int totalElapseTime,
                                  final Function0<Unit> onConfirm, final Function0<Unit> onCancel) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(onConfirm, "onConfirm");
        Intrinsics.checkParameterIsNotNull(onCancel, "onCancel");
        this.onCancelAction = onCancel;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_complete_confirm_check);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String string = context.getString(R.string.analytics_screen_exercise_complete_confirm_dialog);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…_complete_confirm_dialog)");
        // The screen view is logged once per construction, before the dialog is shown.
        Analytics.logScreenView(context, string, null, 4, null);
        // Outside touches cannot close the dialog, so the only exits are the continue button and
        // the back key.
        setCanceledOnTouchOutside(false);
        TextView textView = (TextView) findViewById(ViewIds.tv_exercise_finish_content_1);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_exercise_finish_content_1");
        User user = UserRepository.INSTANCE.getUser();
        // With no stored user the text is set to null, which a TextView shows as empty.
        textView.setText(user != null ? user.getSvcNickname() : null);
        TextView tv_exercise_finish_time = (TextView) findViewById(ViewIds.tv_exercise_finish_time);
        Intrinsics.checkExpressionValueIsNotNull(tv_exercise_finish_time, "tv_exercise_finish_time");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String string2 = context.getString(R.string.exercise_finish_val_time);
        Intrinsics.checkExpressionValueIsNotNull(string2, "context.getString(R.stri…exercise_finish_val_time)");
        Object[] args = new Object[]{totalElapseTime / 60, totalElapseTime % 60};
        String str = String.format(string2, Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(str, "java.lang.String.format(format, *args)");
        // Each of the three branches below overwrites this text, so the value set here is never
        // the one left on screen.
        tv_exercise_finish_time.setText(str);
        // For example, 45 gives 0 minutes and uses the seconds-only string with 45, and 0 also
        // lands here with 0. 120 gives 2 minutes and no remainder, so it uses the minutes-only
        // string with 2. 125 gives 2 and 5 through the combined string.
        if (totalElapseTime / 60 == 0) {
            TextView tv_exercise_finish_time2 = (TextView) findViewById(ViewIds.tv_exercise_finish_time);
            Intrinsics.checkExpressionValueIsNotNull(tv_exercise_finish_time2, "tv_exercise_finish_time");
            StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
            String string3 = context.getString(R.string.exercise_finish_val_sec);
            Intrinsics.checkExpressionValueIsNotNull(string3, "context.getString(R.stri….exercise_finish_val_sec)");
            Object[] args2 = new Object[]{Integer.valueOf(totalElapseTime % 60)};
            String format2 = String.format(string3, Arrays.copyOf(args2, args2.length));
            Intrinsics.checkExpressionValueIsNotNull(format2, "java.lang.String.format(format, *args)");
            tv_exercise_finish_time2.setText(format2);
        } else if (totalElapseTime % 60 == 0) {
            TextView tv_exercise_finish_time3 = (TextView) findViewById(ViewIds.tv_exercise_finish_time);
            Intrinsics.checkExpressionValueIsNotNull(tv_exercise_finish_time3, "tv_exercise_finish_time");
            StringCompanionObject stringCompanion3 = StringCompanionObject.INSTANCE;
            String string4 = context.getString(R.string.exercise_finish_val_min);
            Intrinsics.checkExpressionValueIsNotNull(string4, "context.getString(R.stri….exercise_finish_val_min)");
            Object[] args3 = new Object[]{Integer.valueOf(totalElapseTime / 60)};
            String format3 = String.format(string4, Arrays.copyOf(args3, args3.length));
            Intrinsics.checkExpressionValueIsNotNull(format3, "java.lang.String.format(format, *args)");
            tv_exercise_finish_time3.setText(format3);
        } else {
            TextView tv_exercise_finish_time4 = (TextView) findViewById(ViewIds.tv_exercise_finish_time);
            Intrinsics.checkExpressionValueIsNotNull(tv_exercise_finish_time4, "tv_exercise_finish_time");
            StringCompanionObject stringCompanion4 = StringCompanionObject.INSTANCE;
            String string5 = context.getString(R.string.exercise_finish_val_time);
            Intrinsics.checkExpressionValueIsNotNull(string5, "context.getString(R.stri…exercise_finish_val_time)");
            Object[] args4 = new Object[]{totalElapseTime / 60, totalElapseTime % 60};
            String format4 = String.format(string5, Arrays.copyOf(args4, args4.length));
            Intrinsics.checkExpressionValueIsNotNull(format4, "java.lang.String.format(format, *args)");
            tv_exercise_finish_time4.setText(format4);
        }
        ((Button) findViewById(ViewIds.btn_exercise_finish_continue)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // onConfirm runs before the dialog is dismissed.
                onConfirm.invoke();
                dismiss();
            }
        });
        show();
    }

    /**
     * The override replaces Dialog's default back handling: onCancelAction runs and the dialog is
     * dismissed directly, so no cancel listener fires.
     */
    @Override
    public void onBackPressed() {
        onCancelAction.invoke();
        dismiss();
    }

}
