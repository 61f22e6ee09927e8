/*
 * Builds the pages of a looping event banner. The base adapter holds a list of Int items, and each
 * bound page reads its title, link and image from the eventInfos map, using the order number it is
 * bound with as the key. A tap on a page logs an analytics event and opens the event link in
 * WebViewActivity. The write button logs another event and starts CommunityWriteActivity for a
 * result through the hosting activity. Keys missing from the map yield null title, link and image
 * rather than an error.
 */
package kr.lorrolin.efilcare.community

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.asksira.loopingviewpager.LoopingPagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_community_top_message.view.*
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.base.BaseActivity
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.util.DensityUtil
import kr.lorrolin.efilcare.util.Analytics.logBannerView
import kr.lorrolin.efilcare.community.write.CommunityWriteActivity
import kr.lorrolin.efilcare.data.remote.model.response.CommunityEventResponse

class EventBannerAdapter(
    context: Context?,
    mContentList: Map<Int, CommunityEventResponse.EventInfo>,
    itemList: List<Int>,
    isInfinite: Boolean
) : LoopingPagerAdapter<Int>(context, itemList, isInfinite) {

    /**
     * The private setter means only updateItems replaces the map, keeping it in step with the item
     * list.
     */
    var eventInfos: Map<Int, CommunityEventResponse.EventInfo> = mContentList
        private set

    /**
     * position and viewType are not used, so every page uses the same layout. The layout is
     * inflated with attachToRoot false, so the view is returned unattached.
     */
    override fun inflateView(position: Int, container: ViewGroup?, viewType: Int): View {
        val view = LayoutInflater
            .from(context)
            .inflate(
                R.layout.fragment_community_top_message,
                container,
                false
            )
        return view
    }

    override fun bindView(convertView: View, order: Int, viewType: Int) {
        convertView.apply {
            community_top_banner_event
            // tapping anywhere on the item opens the event page
            setOnClickListener {
                // The event title is formatted into a string resource. A missing map entry formats
                // as the text null.
                val eventName = String.format(
                    context.getString(R.string.analytics_click_community_banner_event),
                    eventInfos[order]?.title
                )
                logBannerView(
                    context,
                    eventName
                )
                val eventLink = eventInfos[order]?.eventLink
                // A null or empty link only logs an error, so tapping such a page opens nothing.
                if (eventLink.isNullOrEmpty()) {
                    Logger.e("eventLink URL is null!")
                } else {
                    // The web page gets a fixed homepage title and an empty header value. The URL
                    // is read from the map again rather than from eventLink.
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.apply {
                        putExtra("WEBVIEW_TITLE", context.getString(R.string.public_homepage))
                        putExtra("WEBVIEW_URL", eventInfos[order]?.eventLink)
                        putExtra("WEBVIEW_HEADER", "")
                    }
                    context.startActivity(intent)
                }
            }
            write_btnTop.setOnClickListener { _ ->
                val event =
                    String.format(
                        context.getString(R.string.analytics_click_community_banner_event_write),
                        eventInfos[order]?.title
                    )
                logBannerView(context, event)
                // The type extra set to write is passed to the write screen. The result returns to
                // the hosting activity, which the cast requires to be a BaseActivity.
                val intent = Intent(context, CommunityWriteActivity::class.java)
                intent.putExtra("type", "write")
                (context as BaseActivity<CommunityView, CommunityPresenter>).startActivityForResult(intent, 3333)
            }

            val options: RequestOptions = RequestOptions().centerCrop().transform(CenterCrop())
            val targetView = iv_event
            // The entry's imageLink is loaded with a center crop, so the image fills the view and
            // is trimmed at the edges.
            Glide.with(targetView.context)
                .load(eventInfos[order]?.imageLink)
                .apply(options)
                .into(targetView)

            // Example: a map of 3 events gives dpToPx(32f) and a map of 1 gives dpToPx(26f). The
            // value is truncated to Int for setPadding, which also zeroes the other three sides.
            val paddingBottom = if (eventInfos.size > 1) DensityUtil.dpToPx(32f, context) else DensityUtil.dpToPx(26f, context)
            write_btnTop.run {
                val lp = layoutParams
                setPadding(0, 0, 0, paddingBottom.toInt())
            }

        }
    }

    /**
     * eventInfos is set first, so any rebinding triggered by setItemList reads the new map and not
     * the old one.
     */
    fun updateItems(
        contentList: Map<Int, CommunityEventResponse.EventInfo>,
        itemList: List<Int>
    ) {
        eventInfos = contentList
        setItemList(itemList)
    }

}
