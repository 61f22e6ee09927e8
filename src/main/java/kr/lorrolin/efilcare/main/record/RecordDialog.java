/*
 * A modal dialog on a FragmentActivity that shows one of two panels: a grid of record choices with
 * a warning text and a close button, or a to-do inquiry panel. showRecordDialog and
 * showTodoInquiry switch which panel is visible and return the dialog for chaining. All views are
 * wired in the constructor. The close button and the back key both run the caller's onCancel
 * callback. The inquiry button opens the chat inquiry screen for a result.
 */
package kr.lorrolin.efilcare.main.record;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.chatui.ChatUiInquiryActivity;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.constant.AlarmType;

public final class RecordDialog extends Dialog {
    /**
     * Static accessor that lets the anonymous click listener reach the private onCancel field; it
     * returns the callback the constructor stored.
     */
    public static Function0<Unit> getOnCancel(RecordDialog dialog) {
        return dialog.onCancel;
    }

    /**
     * Hides the inquiry panel and shows the record list. Neither lookup is null-checked, so the
     * dialog_record_list layout must contain both ids.
     */
    public final RecordDialog showRecordDialog() {
        LinearLayout layout = (LinearLayout)this.findViewById(ViewIds.layout_todo_inquiry);
        layout.setVisibility(View.GONE);
        layout = (LinearLayout)this.findViewById(ViewIds.layout_record_dialog);
        layout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Mirror of showRecordDialog: shows the inquiry panel and hides the record list.
     */
    public final RecordDialog showTodoInquiry() {
        LinearLayout layout = (LinearLayout)this.findViewById(ViewIds.layout_todo_inquiry);
        layout.setVisibility(View.VISIBLE);
        layout = (LinearLayout)this.findViewById(ViewIds.layout_record_dialog);
        layout.setVisibility(View.GONE);
        return this;
    }

    @Override
    public void onBackPressed() {
        // The callback runs before the default back handling closes the dialog, so a back press
        // counts as a cancel just like the close button, minus its analytics event.
        this.onCancel.invoke();
        super.onBackPressed();
    }

    private final FragmentActivity activity;
    private final String warningText;
    private final Function0<Unit> onCancel;

    public final FragmentActivity getActivity() {
        return this.activity;
    }

    public RecordDialog(FragmentActivity activity, String warningStr, Function0<Unit> onCancel) {
        super(activity, R.style.DialogTheme);
        this.activity = activity;
        this.warningText = warningStr;
        this.onCancel = onCancel;
        // The layout must be set before any findViewById below, or those lookups return null.
        this.setContentView(R.layout.dialog_record_list);
        Window window = this.getWindow();
        if (window != null) {
            // The colour value 0 is fully transparent, so the window's default background is
            // replaced and only the layout's own shapes are drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        // Outside taps do nothing, which leaves the close button and the back key as the cancel
        // paths; both run onCancel.
        this.setCanceledOnTouchOutside(false);
        GridView gridView = (GridView)this.findViewById(ViewIds.record_gridview);
        gridView.setAdapter(new RecordGridAdapter(this.activity));
        TextView warningView = (TextView)this.findViewById(ViewIds.tv_warning_text);
        warningView.setText(this.warningText);
        Button button = (Button)this.findViewById(ViewIds.main_record_cancel_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity owner = RecordDialog.this.getActivity();
                String event = RecordDialog.this.getActivity().getString(R.string.analytics_click_record_close);
                // 4 leaves the third argument at its default value
                Analytics.logBannerView(owner, event, null, 4, null);
                // Order matters: the event is logged, then the caller's cancel callback runs, then
                // the dialog closes.
                RecordDialog.getOnCancel(RecordDialog.this).invoke();
                RecordDialog.this.dismiss();
            }
        });
        button = (Button)this.findViewById(ViewIds.btn_start_inquiry);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(RecordDialog.this.getActivity(), ChatUiInquiryActivity.class);
                // Tells the inquiry screen it was opened from the menu by passing the
                // AlarmType.MENU code under the "FromType" extra.
                intent.putExtra("FromType", AlarmType.MENU.getCode());
                // Started on the activity, not the dialog, so the result for request code 4
                // reaches that activity. The dialog is then dismissed without calling onCancel.
                RecordDialog.this.getActivity().startActivityForResult(intent, 4);
                RecordDialog.this.dismiss();
            }
        });
    }
}
