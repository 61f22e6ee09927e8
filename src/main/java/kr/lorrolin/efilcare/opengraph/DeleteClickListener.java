/*
 * Handles the delete button of a URL-only preview, one whose page data could not be loaded. A
 * click switches the row border to the selected style and opens a confirmation dialog. Confirming
 * hands the URL, the card and its container to the caller's remove callback. Cancelling clicks the
 * row again so that the row's own click listener resets the button and border.
 */
package kr.lorrolin.efilcare.opengraph;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.dialog.DeleteConfirmDialog;

final class DeleteClickListener implements View.OnClickListener {

    final View targetView;
    final Context context;
    /**
     * Receives the URL, the card root and the container, in that order, once deletion is
     * confirmed.
     */
    final kotlin.jvm.functions.Function3 removeEvent;
    final String urlStr;
    final View targetRoot;
    final ViewGroup container;


    @Override
    public void onClick(@NotNull View v) {

        // The border is set before the dialog opens, so the row looks selected while the question
        // is shown.
        ImageView border = targetView.findViewById(ViewIds.community_opengraph_border);
        border.setBackground(ContextCompat.getDrawable(context, R.drawable.style_write_image));


        class CancelAction extends Lambda<Unit> implements Function0<Unit> {
            CancelAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                this.performAction();
                return Unit.INSTANCE;
            }

            public final void performAction() {
                // In bindUrlOnly the row's click listener is a CheckedClickListener, so this click
                // lets it set the button visibility and border from the row's checked state.
                targetView.performClick();
            }
        }

        class ConfirmAction extends Lambda<Unit> implements Function0<Unit> {
            ConfirmAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                this.performAction();
                return Unit.INSTANCE;
            }

            public final void performAction() {
                removeEvent.invoke(urlStr, targetRoot, container);

            }
        }

        String deleteMsg = context.getString(R.string.community_dialog_url_delete);
        // The dialog is only constructed and the instance is not kept; the confirm and cancel
        // lambdas are the only paths back into this listener.
        new DeleteConfirmDialog(
                context,
                deleteMsg,
                new ConfirmAction(),
                new CancelAction()
        );

    }

    DeleteClickListener(
            View targetView,
            Context context,
            kotlin.jvm.functions.Function3<? super String, ? super View, ? super ViewGroup, kotlin.Unit> removeEvent,
            String urlStr,
            View targetRoot,
            ViewGroup container
    ) {
        this.targetView = targetView;
        this.context = context;
        this.removeEvent = removeEvent;
        this.urlStr = urlStr;
        this.targetRoot = targetRoot;
        this.container = container;
    }
}
