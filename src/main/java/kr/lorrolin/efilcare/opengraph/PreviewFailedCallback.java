/*
 * Runs when fetching a card's open-graph data fails. It hides the complete and loading sections
 * and shows the fallback section. It then binds only the URL and delete handling there, with the
 * whole card as root, and finally passes the card to the post-draw callback.
 */
package kr.lorrolin.efilcare.opengraph;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kr.lorrolin.efilcare.ViewIds;

final class PreviewFailedCallback extends Lambda<Unit> implements Function1<String, Unit> {

    final View targetView;
    final Context context;
    final ViewGroup container;
    final String urlStr;
    final boolean checkable;
    final kotlin.jvm.functions.Function3<? super String, ? super View, ? super ViewGroup, kotlin.Unit> removeEvent;
    final kotlin.jvm.functions.Function1<? super View, kotlin.Unit> postDrawEvent;

    /**
     * The String argument is not used; only the stored fields decide what is shown.
     */
    public void onPreviewFailed(@NotNull String it) {

        View body = targetView.findViewById(ViewIds.open_graph_complete);
        body.setVisibility(View.GONE);

        View load = targetView.findViewById(ViewIds.open_graph_loading);
        load.setVisibility(View.GONE);

        View none = targetView.findViewById(ViewIds.open_graph_none);
        none.setVisibility(View.VISIBLE);

        // The fallback section becomes targetView and the card becomes targetRoot, so the delete
        // button is found on the card.
        OpenGraphHelper.binder.bindUrlOnly(
                context,
                targetView.findViewById(ViewIds.open_graph_none),
                container,
                urlStr,
                checkable,
                removeEvent,
                targetView
        );

        // Runs after binding, so the callback sees the card in its final URL-only state.
        postDrawEvent.invoke(targetView);
    }

    @Override
    public Unit invoke(String it) {
        onPreviewFailed(it);
        return Unit.INSTANCE;
    }

    PreviewFailedCallback(
            View targetView,
            Context context,
            ViewGroup container,
            String urlStr,
            boolean checkable,
            kotlin.jvm.functions.Function3<? super String, ? super View, ? super ViewGroup, kotlin.Unit> removeEvent,
            kotlin.jvm.functions.Function1<? super View, kotlin.Unit> postDrawEvent
    ) {
        // The arity of 1 matches the single String argument of Function1.
        super(1);
        this.targetView = targetView;
        this.context = context;
        this.container = container;
        this.urlStr = urlStr;
        this.checkable = checkable;
        this.removeEvent = removeEvent;
        this.postDrawEvent = postDrawEvent;
    }
}
