/*
 * Builds link preview cards for posts and turns URLs in text into app link spans. inflate adds a
 * card to a container and starts fetching the page's open-graph data. The result arrives either in
 * PreviewLoadedCallback, which calls bindData on the card's complete section, or in
 * PreviewFailedCallback, which calls bindUrlOnly on its fallback section. When the card is
 * checkable, both bind paths make row clicks update the delete button and attach a confirming
 * delete listener.
 */
package kr.lorrolin.efilcare.opengraph;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.CheckableRelativeLayout;
import kr.lorrolin.efilcare.community.CommunityLinkSpan;

public final class OpenGraphHelper {

    /**
     * Single shared instance; the constructor is private, so the callbacks reach the bind methods
     * through this field.
     */
    public static final OpenGraphBinder binder = new OpenGraphBinder();


    static public final class OpenGraphBinder {

        /**
         * 글 게시판에 OG(opengraph)를 삽입
         */
        @NotNull
        public final io.reactivex.disposables.Disposable inflate(
                @NotNull Context context,
                @NotNull ViewGroup container,
                @NotNull String urlStr,
                @NotNull boolean checkable,
                @NotNull kotlin.jvm.functions.Function1<? super View, kotlin.Unit> postDrawEvent,
                @NotNull kotlin.jvm.functions.Function3<? super String, ? super View, ? super ViewGroup, kotlin.Unit> removeEvent,
                @NotNull kotlin.jvm.functions.Function0<kotlin.Unit> sendAnalytics
                ) {
            // Inflating with a null parent drops the XML layout params of the layout's root;
            // addView then supplies the container's defaults.
            View item = View.inflate(context, R.layout.layout_community_opengraph_item, null);
            // The card is attached before the fetch starts, so it is already in the container
            // whichever callback runs.
            container.addView(item);

            io.reactivex.disposables.Disposable callback = loadPreview(context, urlStr, checkable, item, container, postDrawEvent, removeEvent, sendAnalytics);

            return callback;
        }

        @NotNull
        private final io.reactivex.disposables.Disposable loadPreview(
                @NotNull Context context,
                @NotNull String urlStr,
                @NotNull boolean checkable,
                @NotNull View item,
                @NotNull ViewGroup container,
                @NotNull Function1<? super View, Unit> postDrawEvent,
                @NotNull Function3<? super String, ? super View, ? super ViewGroup, Unit> removeEvent,
                @NotNull Function0<Unit> sendAnalytics
        ) {
            // The Disposable is handed back up through inflate so the caller can cancel the fetch.
            // Both callbacks get the same card, container and URL so that either one can bind or
            // remove the card.
            io.reactivex.disposables.Disposable callback = OpenGraphFetcher.Companion.fetch(
                    urlStr,
                    new PreviewLoadedCallback(
                            item,
                            context,
                            container,
                            urlStr,
                            checkable,
                            removeEvent,
                            sendAnalytics,
                            postDrawEvent
                    ),
                    new PreviewFailedCallback(
                            item,
                            context,
                            container,
                            urlStr,
                            checkable,
                            removeEvent,
                            postDrawEvent
                    )
            );

            return callback;
        }

        public final void bindData(
                @NotNull Context context,
                @NotNull OpenGraphTagData data,
                @NotNull View targetView,
                @NotNull ViewGroup container,
                @NotNull String urlStr,
                @NotNull boolean checkable,
                @NotNull kotlin.jvm.functions.Function3<? super String, ? super View, ? super ViewGroup, kotlin.Unit> removeEvent,
                @NotNull View targetRoot,
                @NotNull kotlin.jvm.functions.Function0<kotlin.Unit> sendAnalytics
                ) {
            // targetView is the complete section, while targetRoot is the whole card; the text
            // fields live in the section and the delete button lives on the card.
            TextView contents = targetView.findViewById(ViewIds.link_contents);
            contents.setText(data.getDescription());

            TextView tile = targetView.findViewById(ViewIds.link_tile);
            tile.setText(data.getTitle());

            TextView org = targetView.findViewById(ViewIds.link_org);
            // The source line shows the URL the card was made for, not a value taken from the
            // fetched data.
            org.setText(urlStr);

            ImageView img = targetView.findViewById(ViewIds.link_img);

            RelativeLayout deleteBtn = targetRoot.findViewById(ViewIds.btn_opengraph_delete);
            // With checkable false the button is only hidden and no click handlers are set, so the
            // card stays read-only.
            if (checkable) {
                // The cast requires the complete section to be a CheckableRelativeLayout whenever
                // checkable is true.
                bindCheckToggle((CheckableRelativeLayout)targetView, targetRoot, context);
                deleteBtn.setOnClickListener(new DeleteConfirmClickListener(
                        sendAnalytics,
                        targetView,
                        context,
                        removeEvent,
                        urlStr,
                        targetRoot,
                        container,
                        deleteBtn
                ));
            } else {
                deleteBtn.setVisibility(View.GONE);
            }

            // 이미지 주소가 http(s) URL 형식인지 확인
            Regex regex = new Regex("^https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{1,256}\\.[a-zA-Z0-9()]{1,6}\\b([-a-zA-Z0-9()@:%_\\+.~#?&//=]*)");
            MatchResult result = regex.find(data.getImage(), 0);

            // 오픈그래프 이미지가 없는 경우
            if (Intrinsics.areEqual(data.getImage(), "") || result == null) {

                // 이미지 공간 안보이게
                img.setVisibility(View.GONE);

                // 이미지 더미데이터 안보이게
                View dummy = targetView.findViewById(ViewIds.link_dummy_line);
                dummy.setVisibility(View.GONE);

            } else {

                img.setVisibility(View.VISIBLE);

                // Glide loads the same image string that passed the pattern; a failed load is
                // handled by GlideLoadListener, which hides the image and the placeholder line.
                RequestBuilder<Drawable> glide = Glide.with(context).load(data.getImage());

                glide.listener(new GlideLoadListener(
                    img,
                    targetView
                ));

                // glide 결과 전부 이 설정을 따라감
                RequestOptions options = new RequestOptions()
                        .centerCrop();

                glide.apply(options);
                glide.into(img);
            }
        }

        public final void bindUrlOnly(
                @NotNull Context context,
                @NotNull View targetView,
                @NotNull ViewGroup container,
                @NotNull String urlStr,
                @NotNull boolean checkable,
                @NotNull kotlin.jvm.functions.Function3<? super String, ? super View, ? super ViewGroup, kotlin.Unit> removeEvent,
                @NotNull View targetRoot
                ) {
            // Only the URL is filled in, since this path has no title, description or image to
            // bind.
            TextView org = targetView.findViewById(ViewIds.link_org);
            org.setText(urlStr);

            RelativeLayout deleteBtn = targetRoot.findViewById(ViewIds.btn_opengraph_delete);

            if (checkable) {
                bindCheckToggle((CheckableRelativeLayout)targetView, targetRoot, context);
                // The URL-only path uses DeleteClickListener, which sends no analytics and
                // restores the row on cancel by clicking it.
                deleteBtn.setOnClickListener(new DeleteClickListener(
                        targetView,
                        context,
                        removeEvent,
                        urlStr,
                        targetRoot,
                        container
                ));
            } else {
                deleteBtn.setVisibility(View.GONE);
            }

        }

        public final void bindCheckToggle(
                @NotNull CheckableRelativeLayout targetView,
                @NotNull View root,
                @NotNull Context context
                ) {
            // This replaces any click listener already on the row, so row clicks only update the
            // delete button and border.
            targetView.setOnClickListener(new CheckedClickListener(
                    targetView,
                    root,
                    context
            ));
        }

        @NotNull
        public final SpannableString linkifyText(
                @NotNull Context context,
                @NotNull TextView textView
        ){
            // Works on the view's current text as a plain string, so any spans it already had are
            // not carried over.
            String content = textView.getText().toString();

            // content의 urlSpan을 찾기
            SpannableString spannable = new SpannableString(content);
            // The mask chooses which kinds of links Linkify detects and wraps in URLSpan.
            Linkify.addLinks(spannable, 1);
            // Each URLSpan covers one detected link; if none are found the loop does nothing and
            // the plain text is returned.
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

            // urlSpan을 찾으면 거기만 텍스트 스팬을 변환
            for (URLSpan item : spans) {
                // 기존 링크 스팬을 삭제하고 교체
                spannable.setSpan(
                        new CommunityLinkSpan(
                                item.getURL(),
                                (Activity)context
                        ),
                        spannable.getSpanStart(item),
                        spannable.getSpanEnd(item),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // The old span is removed only after its start and end have been read for the new
                // span, because a span that has been removed no longer reports its bounds. The
                // cast above requires context to be an Activity.
                spannable.removeSpan(item);
            }

            // The result is returned and not set on the text view; the caller must assign it.
            return spannable;
        }

        private OpenGraphBinder() {
        }
    }
}
