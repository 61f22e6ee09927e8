/*
 * Builds and at once shows a dialog that asks whether to end an exercise session. The constructor
 * inflates the layout, logs a screen view, writes a message from the stored user's nickname,
 * formats the elapsed time and wires two buttons. The confirm button logs a click, dismisses the
 * dialog and then runs the caller's onConfirm callback. The continue button logs a click and only
 * dismisses. No fields are kept, so all state lives in the views and in the parameters the
 * listeners capture.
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
import kr.lorrolin.efilcare.util.HtmlUtils;

/**
 * Dialog subclass whose setup and display all happen in its constructor; creating an instance is
 * enough to show it.
 */
public final class ExerciseFinishDialog extends Dialog {

    /**
     * time is split by 60 with integer division and remainder; context and onConfirm must be
     * non-null or the Kotlin checks throw.
     */
    public ExerciseFinishDialog(final Activity context, final int time, final Function0<Unit> onConfirm) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(onConfirm, "onConfirm");
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exercise_finish_check);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String screenName = context.getString(R.string.analytics_screen_exercise_finish_check_dialog);
        Intrinsics.checkExpressionValueIsNotNull(screenName, "context.getString(R.stri…cise_finish_check_dialog)");
        Analytics.logScreenWithDefaults(context, screenName, null, 4, null);

        User user = UserRepository.INSTANCE.getUser();
        // The user is read again from UserRepository for each use; with no user or no nickname,
        // the content view keeps the text the layout defines.
        if ((user != null ? user.getSvcNickname() : null) != null) {
            User user1 = UserRepository.INSTANCE.getUser();
            // Longer nicknames put the rest of the description on a separate line
            if (String.valueOf(user1 != null ? user1.getSvcNickname() : null).length() < 7) {
                // Example: nickname "abc" has length 3, so the bold nickname is followed directly
                // by exercise_finish_desc_1 in one run of text.
                TextView contentView = findViewById(ViewIds.tv_exercise_finish_content);
                Intrinsics.checkExpressionValueIsNotNull(contentView, "tv_exercise_finish_content");
                User user2 = UserRepository.INSTANCE.getUser();
                contentView.setText(HtmlUtils.fromHtml("<b>" +
                        (user2 != null ? user2.getSvcNickname() : null) + "</b>" +
                        context.getString(R.string.exercise_finish_desc_1)));
            } else {
                // With seven or more characters, the bold span covers the nickname plus desc_1_1,
                // and desc_1_2 follows after a <br> break.
                TextView contentView = findViewById(ViewIds.tv_exercise_finish_content);
                Intrinsics.checkExpressionValueIsNotNull(contentView, "tv_exercise_finish_content");
                User user2 = UserRepository.INSTANCE.getUser();
                contentView.setText(HtmlUtils.fromHtml("<b>" +
                        (user2 != null ? user2.getSvcNickname() : null) + context.getString(R.string.exercise_finish_desc_1_1)+ "</b>"+ "<br>"+context.getString(R.string.exercise_finish_desc_1_2)+"</br>"));
            }
        }

        TextView timeView = findViewById(ViewIds.tv_exercise_finish_time);
        Intrinsics.checkExpressionValueIsNotNull(timeView, "tv_exercise_finish_time");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String format = context.getString(R.string.exercise_finish_val_time);
        Intrinsics.checkExpressionValueIsNotNull(format, "context.getString(R.stri…exercise_finish_val_time)");
        Object[] args = {time / 60, time % 60};
        String message = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(message, "java.lang.String.format(format, *args)");
        timeView.setText(message);

        // The shown text depends on which part is zero. Example: time 45 gives 45/60 = 0, so only
        // exercise_finish_val_sec with 45. Time 120 gives 2 with remainder 0, so
        // exercise_finish_val_min with 2. Time 125 gives 2 and 5, so exercise_finish_val_time with
        // both. A time of 0 takes the first branch and shows 0.
        if(time/60==0){
            TextView timeView1 = findViewById(ViewIds.tv_exercise_finish_time);
            Intrinsics.checkExpressionValueIsNotNull(timeView1, "tv_exercise_finish_time");
            StringCompanionObject stringCompanion1 = StringCompanionObject.INSTANCE;
            String format1 = context.getString(R.string.exercise_finish_val_sec);
            Intrinsics.checkExpressionValueIsNotNull(format1, "context.getString(R.stri….exercise_finish_val_sec)");
            Object[] args1 = {time%60};
            String message1 = String.format(format1, Arrays.copyOf(args1, args1.length));
            Intrinsics.checkExpressionValueIsNotNull(message1, "java.lang.String.format(format, *args)");
            timeView1.setText(message1);
        }else if(time%60==0){
            TextView timeView1 = findViewById(ViewIds.tv_exercise_finish_time);
            Intrinsics.checkExpressionValueIsNotNull(timeView1, "tv_exercise_finish_time");
            StringCompanionObject stringCompanion1 = StringCompanionObject.INSTANCE;
            String format1 = context.getString(R.string.exercise_finish_val_min);
            Intrinsics.checkExpressionValueIsNotNull(format1, "context.getString(R.stri….exercise_finish_val_min)");
            Object[] args1 = {time/60};
            String message1 = String.format(format1, Arrays.copyOf(args1, args1.length));
            Intrinsics.checkExpressionValueIsNotNull(message1, "java.lang.String.format(format, *args)");
            timeView1.setText(message1);
        }else{
            TextView timeView1 = findViewById(ViewIds.tv_exercise_finish_time);
            Intrinsics.checkExpressionValueIsNotNull(timeView1, "tv_exercise_finish_time");
            StringCompanionObject stringCompanion1 = StringCompanionObject.INSTANCE;
            String format1 = context.getString(R.string.exercise_finish_val_time);
            Intrinsics.checkExpressionValueIsNotNull(format1, "context.getString(R.stri…exercise_finish_val_time)");
            Object[] args1 = {time/60, time%60};
            String message1 = String.format(format1, Arrays.copyOf(args1, args1.length));
            Intrinsics.checkExpressionValueIsNotNull(message1, "java.lang.String.format(format, *args)");
            timeView1.setText(message1);
        }

        Button confirmBtn = findViewById(ViewIds.btn_exercise_finish_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Logs the click, then dismisses before running onConfirm, so the callback runs
                // with the dialog already closed.
                String analyticsValue1 = context.getString(R.string.analytics_click_exercise_playing_back_yes);
                Intrinsics.checkExpressionValueIsNotNull(analyticsValue1, "context.getString(R.stri…xercise_playing_back_yes)");
                Analytics.logClickWithDefaults(context,analyticsValue1,null,4,null);
                dismiss();
                onConfirm.invoke();
            }
        });

        Button continueBtn = findViewById(ViewIds.btn_exercise_finish_continue);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Continue only logs and closes the dialog; onConfirm is not called.
                String analyticsValue = context.getString(R.string.analytics_click_exercise_playing_back_continue);
                Intrinsics.checkExpressionValueIsNotNull(analyticsValue, "context.getString(R.stri…se_playing_back_continue)");
                Analytics.logClickWithDefaults(context,analyticsValue,null,4,null);
                dismiss();
            }
        });

        // The dialog is shown from the constructor, so callers do not need to call show().
        show();
    }
}
