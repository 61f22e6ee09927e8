/*
 * Handles the delete button of a preview whose page data loaded. A click first reports to the
 * analytics callback, marks the row border as selected and opens a confirmation dialog. Confirming
 * passes the URL, card and container to the remove callback. Cancelling unchecks the row directly,
 * hides the delete button and restores the open-graph border, instead of clicking the row as the
 * URL-only variant does.
 */
package kr.lorrolin.efilcare.opengraph;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.CheckableRelativeLayout;
import kr.lorrolin.efilcare.dialog.DeleteConfirmDialog;

final class DeleteConfirmClickListener implements View.OnClickListener {

    final Function0<Unit> sendAnalytics;
    final View targetView;
    final Context context;
    final kotlin.jvm.functions.Function3<? super String, ? super View, ? super ViewGroup, kotlin.Unit> removeEvent;
    final String urlStr;
    final View targetRoot;
    final ViewGroup container;
    /**
     * The same button this listener is attached to, kept so that cancelling can hide it.
     */
    final RelativeLayout deleteBtn;


    @Override
    public void onClick(@NotNull View v) {

        // Analytics fire on every press of the button, before the user confirms or cancels.
        sendAnalytics.invoke();

        ImageView border = targetView.findViewById(ViewIds.community_opengraph_border);
        border.setBackground(ContextCompat.getDrawable(context, R.drawable.style_write_image));

        class CancelAction extends Lambda<Unit> implements Function0<Unit> {
            CancelAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                performAction();
                return Unit.INSTANCE;
            }

            /**
             * The cast needs targetView to be a CheckableRelativeLayout; bindData installs this
             * listener only when checkable is true, after casting the same view for
             * bindCheckToggle. Unchecking first keeps the row state in step with the hidden
             * button.
             */
            private final void performAction() {
                ((CheckableRelativeLayout)targetView).setChecked(false);

                deleteBtn.setVisibility(View.GONE);

                ImageView border = targetView.findViewById(ViewIds.community_opengraph_border);
                border.setBackground(ContextCompat.getDrawable(context, R.drawable.style_open_graph));
            }
        }

        class ConfirmAction extends Lambda<Unit> implements Function0<Unit> {
            ConfirmAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                performAction();
                return Unit.INSTANCE;
            }


            private final void performAction() {
                // The row keeps the selected border set before the dialog; what happens to the
                // card is left to the remove callback.
                removeEvent.invoke(urlStr, targetRoot, container);

            }
        }

        String deleteMsg = context.getString(R.string.community_dialog_url_delete);
        new DeleteConfirmDialog(
                context,
                deleteMsg,
                new ConfirmAction(),
                new CancelAction()
        );

    }

    DeleteConfirmClickListener(
        Function0<Unit> sendAnalytics,
        View targetView,
        Context context,
        kotlin.jvm.functions.Function3<? super String, ? super View, ? super ViewGroup, kotlin.Unit> removeEvent,
        String urlStr,
        View targetRoot,
        ViewGroup container,
        RelativeLayout deleteBtn
    ){
        this.sendAnalytics = sendAnalytics;
        this.targetView = targetView;
        this.context = context;
        this.removeEvent = removeEvent;
        this.urlStr = urlStr;
        this.targetRoot = targetRoot;
        this.container = container;
        this.deleteBtn = deleteBtn;
    }
}
