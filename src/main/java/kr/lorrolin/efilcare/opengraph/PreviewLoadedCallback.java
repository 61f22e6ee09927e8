/*
 * Runs when a card's open-graph data has been fetched. It shows the complete section and hides the
 * loading and fallback sections. It then binds title, description, URL, image and delete handling
 * into the complete section and passes the whole card to the post-draw callback.
 */
package kr.lorrolin.efilcare.opengraph;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kr.lorrolin.efilcare.ViewIds;

final class PreviewLoadedCallback extends Lambda<Unit> implements Function1<OpenGraphTagData, Unit> {

    final View targetView;
    final Context context;
    final ViewGroup container;
    final String urlStr;
    final boolean checkable;
    final kotlin.jvm.functions.Function3<? super String, ? super View, ? super ViewGroup, kotlin.Unit> removeEvent;
    final Function0<Unit> sendAnalytics;
    final kotlin.jvm.functions.Function1<? super View, kotlin.Unit> postDrawEvent;


    /**
     * Sections are switched before the null check, so a null result leaves the complete section
     * visible but unbound when the NullPointerException is thrown, and postDrawEvent is not
     * called.
     */
    public void onPreviewLoaded(@Nullable OpenGraphTagData it) {

        View body = targetView.findViewById(ViewIds.open_graph_complete);
        body.setVisibility(View.VISIBLE);

        View load = targetView.findViewById(ViewIds.open_graph_loading);
        load.setVisibility(View.GONE);

        View none = targetView.findViewById(ViewIds.open_graph_none);
        none.setVisibility(View.GONE);

        if (it == null) {
            throw new NullPointerException();
        }

        // The complete section is bound as targetView and the card as targetRoot; with checkable
        // true, that section must be a CheckableRelativeLayout.
        OpenGraphHelper.binder.bindData(
                context,
                it,
                targetView.findViewById(ViewIds.open_graph_complete),
                container,
                urlStr,
                checkable,
                removeEvent,
                targetView,
                sendAnalytics
        );

        // Called only after a successful bind, and with the whole card rather than the section.
        postDrawEvent.invoke(targetView);
    }

    @Override
    public Unit invoke(OpenGraphTagData it) {
        onPreviewLoaded(it);
        return Unit.INSTANCE;
    }

    PreviewLoadedCallback(
            View targetView,
            Context context,
            ViewGroup container,
            String urlStr,
            boolean checkable,
            kotlin.jvm.functions.Function3<? super String, ? super View, ? super ViewGroup, kotlin.Unit> removeEvent,
            Function0<Unit> sendAnalytics,
            kotlin.jvm.functions.Function1<? super View, kotlin.Unit> postDrawEvent
    ) {
        // The arity of 1 matches the single OpenGraphTagData argument.
        super(1);
        this.targetView = targetView;
        this.context = context;
        this.container = container;
        this.urlStr = urlStr;
        this.checkable = checkable;
        this.removeEvent = removeEvent;
        this.sendAnalytics = sendAnalytics;
        this.postDrawEvent = postDrawEvent;
    }

}
