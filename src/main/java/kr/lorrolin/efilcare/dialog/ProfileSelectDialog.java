/*
 * Builds a profile card dialog from loose fields (nickname, gender, age, a numeric profile type
 * and an image) and shows it unless the activity is finishing. The type picks the label text and
 * color, whether the label row is visible, and how ProfileImageHelper sets the images. Missing
 * text fields fall back to placeholder strings. Clicking the info row runs the caller's analytics
 * callback and opens a WebViewActivity. The close icon and the background dismiss the dialog, and
 * the content area swallows its own clicks.
 */
package kr.lorrolin.efilcare.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.util.ProfileImageHelper;

/**
 * A wrapper that holds a themed Dialog and the owning Activity; the activity is needed later to
 * build and start the web view Intent.
 */
public final class ProfileSelectDialog {
    private Dialog dialog;

    private final Activity activity;

    /**
     * Only activity and sendAnalytics are null-checked; nickName, gender and age accept null or
     * empty values, and profileImg is passed on unchecked.
     */
    public ProfileSelectDialog(Activity activity, String nickName, String gender, String age, int type, String profileImg, final Function0<Unit> sendAnalytics) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(sendAnalytics, "sendAnalytics");
        this.activity = activity;
        this.dialog = new Dialog(this.activity, R.style.ProfileDialogTheme);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_profile_select);
        // Outside touches do not cancel the dialog; closing on a background tap is handled by the
        // background view's listener below.
        this.dialog.setCanceledOnTouchOutside(false);
        Window window = this.dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        String message;
        // Types 4, 3 and 2 each get their own label and text color. Type 1 gets its label in the
        // layout's default color. Any other value, including 0, gets the unknown label.
        switch (type) {
            case 4: {
                message = this.activity.getString(R.string.expert_tv);
                Intrinsics.checkExpressionValueIsNotNull(message, "activity.getString(R.string.expert_tv)");
                ((TextView) this.dialog.findViewById(ViewIds.profile_select)).setTextColor(Color.parseColor("#5eb1e3"));
                break;
            }
            case 3: {
                message = this.activity.getString(R.string.guardian_tv);
                Intrinsics.checkExpressionValueIsNotNull(message, "activity.getString(R.string.guardian_tv)");
                ((TextView) this.dialog.findViewById(ViewIds.profile_select)).setTextColor(Color.parseColor("#47c083"));
                break;
            }
            case 2: {
                message = this.activity.getString(R.string.cancer_experience_tv);
                Intrinsics.checkExpressionValueIsNotNull(message, "activity.getString(R.string.cancer_experience_tv)");
                ((TextView) this.dialog.findViewById(ViewIds.profile_select)).setTextColor(Color.parseColor("#f48a70"));
                break;
            }
            case 1: {
                message = this.activity.getString(R.string.private_tv);
                Intrinsics.checkExpressionValueIsNotNull(message, "activity.getString(R.string.private_tv)");
                break;
            }
            default: {
                message = this.activity.getString(R.string.report_profile_unknown);
                Intrinsics.checkExpressionValueIsNotNull(message, "activity.getString(R.str…g.report_profile_unknown)");
                break;
            }
        }
        // Types 1 and 0 hide the whole label row, so for them the label text set below is never
        // visible.
        if (type == 1 || type == 0) {
            LinearLayout linearLayout = (LinearLayout) this.dialog.findViewById(ViewIds.profile_select_layout);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "mDialog.profile_select_layout");
            linearLayout.setVisibility(View.GONE);
        }
        Activity currentActivity = this.activity;
        ImageView view = (ImageView) this.dialog.findViewById(ViewIds.profile_condition_image);
        Intrinsics.checkExpressionValueIsNotNull(view, "mDialog.profile_condition_image");
        CircleImageView view2 = (CircleImageView) this.dialog.findViewById(ViewIds.profile_image);
        Intrinsics.checkExpressionValueIsNotNull(view2, "mDialog.profile_image");
        // Both image views are handed over together so the helper can set each of them from type
        // and profileImg.
        ProfileImageHelper.setProfileImages(currentActivity, type, view, view2, profileImg);
        TextView textView = (TextView) this.dialog.findViewById(ViewIds.profile_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "mDialog.profile_title");
        // A null or empty nickname shows community_nickname_not_found instead.
        textView.setText(nickName == null || nickName.length() == 0 ? this.activity.getString(R.string.community_nickname_not_found) : nickName);
        textView = (TextView) this.dialog.findViewById(ViewIds.profile_select);
        Intrinsics.checkExpressionValueIsNotNull(textView, "mDialog.profile_select");
        textView.setText(message);
        textView = (TextView) this.dialog.findViewById(ViewIds.profile_gender);
        Intrinsics.checkExpressionValueIsNotNull(textView, "mDialog.profile_gender");
        // Gender is resolved in order: null or empty gives unknown, "M" gives male, otherwise type
        // 0 gives unknown and any other type gives female. Example: gender "F" with type 2 shows
        // female, but with type 0 it shows unknown.
        textView.setText(gender == null || gender.length() == 0 ? this.activity.getString(R.string.report_profile_unknown) : Intrinsics.areEqual(gender, "M") ? this.activity.getString(R.string.report_profile_gender_male) : type == 0 ? this.activity.getString(R.string.report_profile_unknown) : this.activity.getString(R.string.report_profile_gender_female));
        TextView textView3 = (TextView) this.dialog.findViewById(ViewIds.profile_age);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "mDialog.profile_age");
        // Age is shown as given; only null or empty falls back to unknown.
        textView3.setText(age == null || age.length() == 0 ? this.activity.getString(R.string.report_profile_unknown) : age);
        ((LinearLayout) this.dialog.findViewById(ViewIds.profile_info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Analytics runs first, then a WebViewActivity is started with title, URL and an
                // empty header extra; the dialog is not dismissed.
                sendAnalytics.invoke();
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE", getActivity().getString(R.string.public_homepage));
                intent.putExtra("WEBVIEW_URL", "http://m.blog.naver.com/PostView.nhn?blogId=sampleblog&logNo=221433999217&categoryNo=11&parentCategoryNo=&from=thumbnailList/");
                intent.putExtra("WEBVIEW_HEADER", "");
                getActivity().startActivity(intent);
            }
        });
        ((ImageView) this.dialog.findViewById(ViewIds.profile_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dialog.dismiss();
            }
        });
        ((RelativeLayout) this.dialog.findViewById(ViewIds.dialog_profile_select_background)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A tap on the background layout dismisses the dialog, matching the close icon.
                dialog.dismiss();
            }
        });
        // Swallows clicks on the content so they do not reach the dismissing background
        ((FrameLayout) this.dialog.findViewById(ViewIds.dialog_profile_select_layout)).setOnClickListener(EmptyClickListener.INSTANCE);
        // Show is skipped when the activity is finishing; the dialog object still exists and
        // getDialog returns it.
        if (!this.activity.isFinishing()) {
            this.dialog.show();
        }
    }

    /**
     * Read by the info-row listener to build and start the web view Intent.
     */
    public final Activity getActivity() {
        return activity;
    }

    public final Dialog getDialog() {
        return dialog;
    }

}
