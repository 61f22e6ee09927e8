/*
 * Builds and at once shows a notice dialog that displays the stored user's nickname. One button
 * dismisses the dialog and then runs a callback, and the other only closes it. On construction it
 * logs a screen view that carries the exercise_notice string as an extra value.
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
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.local.model.user.User;
import kr.lorrolin.efilcare.util.Analytics;

public final class ExerciseInfoDialog extends Dialog {

    public ExerciseInfoDialog(final Activity activity, final Function0<Unit> onConfirm) {
        super(activity);
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(onConfirm, "onConfirm");
        // The title feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exercise_info_check);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String analyticsValue = activity.getString(R.string.analytics_screen_exercise_chenck_dialog);
        Intrinsics.checkExpressionValueIsNotNull(analyticsValue, "activity.getString(R.str…n_exercise_chenck_dialog)");
        String analyticsValue1 = activity.getString(R.string.exercise_notice);
        Analytics.logScreen(activity, analyticsValue, analyticsValue1);
        TextView view = findViewById(ViewIds.tv_exercise_info_dialog_content);
        Intrinsics.checkExpressionValueIsNotNull(view, "tv_exercise_info_dialog_content");
        User user = UserRepository.INSTANCE.getUser();
        // The content view gets only the nickname; with no stored user, null is passed to setText.
        view.setText(user != null ? user.getSvcNickname() : null);

        Button changeBtn = findViewById(ViewIds.btn_health_info_change);
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Dismisses first and then runs onConfirm, the same order as the other
                // confirm-style dialogs here.
                dismiss();
                onConfirm.invoke();
            }
        });

        Button cancelBtn = findViewById(ViewIds.btn_close);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Close only dismisses; onConfirm is not run.
                dismiss();
            }
        });
        // Constructing the dialog displays it, so no separate show() call is needed.
        show();

    }
}
