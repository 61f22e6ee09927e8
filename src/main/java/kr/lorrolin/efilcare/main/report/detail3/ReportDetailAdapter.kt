/*
 * Shows edema report cards in a RecyclerView, with an optional footer row that loads the next
 * page. It builds on the detail2 adapter and uses its items, hasMore, pageCount, listener and
 * activity. getItemCount and onCreateViewHolder reserve and inflate one footer slot when hasMore
 * is set. onBindViewHolder either wires the footer button to ask the presenter for the next page,
 * or fills a card with its date, comma-joined detail text, note and image. Each card's folded
 * state is stored in its item's isOpen, so a recycled row shows the same state when bound again.
 */
package kr.lorrolin.efilcare.main.report.detail3

import android.app.Activity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.layout_report_detail_card_edema.*
import kotlinx.android.synthetic.main.layout_report_detail_footer.*

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.customview.imagezoom.ImageZoomDialog
import kr.lorrolin.efilcare.config.BaseViewHolder
import kr.lorrolin.efilcare.config.TagUtils
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.constant.ListViewType
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.main.report.FooterViewHolder
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.main.report.detail2.ReportDetailAdapter as BaseReportDetailAdapter
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DateUtils
import kr.lorrolin.efilcare.util.HtmlUtils

class ReportDetailAdapter(
    fragment: ReportFragment?,
    recyclerView: RecyclerView,
    activity: Activity,
    data: List<ReportDetailResponse.Report.Data> ) : BaseReportDetailAdapter<BaseViewHolder>(fragment, recyclerView, activity, data) {

    /**
     * Footer holders get only the paging button. Every other holder is treated as a card, and
     * position is used directly as an index into items.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        if (holder is FooterViewHolder) {
            with(holder) {
                btn_more_report.text = activity.getString(R.string.report_detail_more_report_edema)
                btn_more_report.visibility = View.VISIBLE
                more_report_progressbar.visibility = View.GONE

                btn_more_report.setOnClickListener {
                    // The button is swapped for the progress bar before the request, so the same
                    // page cannot be requested twice while loading. A later bind of the footer
                    // restores the button.
                    btn_more_report.visibility = View.GONE
                    more_report_progressbar.visibility = View.VISIBLE
                    // The request asks for the page after pageCount, so a pageCount of 2 requests
                    // page 3. When listener or presenter is null, nothing is requested, but the
                    // progress bar stays visible.
                    listener?.presenter?.loadReportDetail(HealthRecordKind.EDEMA, pageCount + 1)
                }

            }
        } else {

            // The pattern is fixed rather than localized because it must match the createAt text,
            // which is written on a 24-hour clock (HH).
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // The date pattern comes from string resources, so the shown date follows the app's
            // localized format rather than the parse pattern.
            val sdf2 = SimpleDateFormat(activity.getString(R.string.report_detail_date_format), Locale.getDefault())
            val sdf3 = SimpleDateFormat(activity.getString(R.string.report_detail_time_format), Locale.getDefault())

            // A missing createAt falls back to a fixed text in the sdf pattern, so parse always
            // receives a string. Text that does not match the pattern makes parse throw.
            val date1 = items[position].createAt ?: "1980-01-01 00:00:00"
            val date = sdf.parse(date1)


            with(holder) {

                btn_report_detail_menu.setOnClickListener {
                    val popup = PopupMenu(btn_report_detail_menu.context, btn_report_detail_menu)

                    val inflater: MenuInflater = MenuInflater(activity)
                    inflater.inflate(R.menu.menu_report, popup.menu)

                    // Only menu_01 logs the delete event and asks the presenter to delete this
                    // report. Returning false reports the click as not consumed.
                    popup.setOnMenuItemClickListener { menuItem ->

                        if(menuItem.itemId == R.id.menu_01) {
                            Analytics.logBannerView(activity,
                                String.format(
                                    Locale.getDefault(),
                                    activity.getString(R.string.analytics_click_report_delete),
                                    activity.getString(R.string.analytics_screen_report_edema)))

                            listener?.presenter?.deleteReport(HealthRecordKind.EDEMA, items[position].reportkey)
                        }

                        false
                    }

                    // The popup is not shown while the activity is finishing, so no popup window
                    // is attached to a screen that is going away.
                    if (!activity.isFinishing) {
                        popup.show()
                    }

                }

                folder_close_layout.setOnClickListener {
                    // Opening and closing write isOpen back to the item, so the block that applies
                    // isOpen later on this bind restores the state after recycling.
                    items[position].isOpen = true

                    folder_open_layout.visibility = View.VISIBLE
                    folder_close_layout.visibility = View.GONE
                }
                btn_folder_open_layout.setOnClickListener {
                    items[position].isOpen = false

                    folder_open_layout.visibility = View.GONE
                    folder_close_layout.visibility = View.VISIBLE
                }

                report_detail_left_date.text = sdf2.format(date)
                report_detail_right_time.text = DateUtils.formatTodayTime(date.time)

                // Recycled holders still hold the previous item's text views, so the flow layout
                // is cleared before new ones are added.
                report_edema_detail_flowlayout_1.removeAllViews()
                // detail must have at least one entry. For "a,b,c", three views are made, and "a"
                // and "b" go through layout_detail_comma while "c" is shown as is. An empty string
                // splits into one empty view.
                val edemaOpened = items[position].detail[0].split(",")

                edemaOpened.forEachIndexed { index, text ->
                    val textView: TextView =  (View.inflate(activity, R.layout.layout_detail_text, null) as TextView)

                    if(index != (edemaOpened.size - 1)) {
                        textView.text = String.format(activity.getString(R.string.layout_detail_comma), text)
                    } else {
                        textView.text = text
                    }
                    report_edema_detail_flowlayout_1.addView(textView)
                }

                report_edema_detail_flowlayout_2.removeAllViews()
                // The second row is hidden when detail has only one entry or its second entry is
                // empty. Otherwise it is built the same way as the first row.
                if(items[position].detail.size == 1) {
                    report_edema_detail_flowlayout_2_layout.visibility = View.GONE

                } else if(items[position].detail[1].isEmpty()) {
                    report_edema_detail_flowlayout_2_layout.visibility = View.GONE

                } else {
                    report_edema_detail_flowlayout_2_layout.visibility = View.VISIBLE

                    val wears = items[position].detail[1].split(",")

                    wears.forEachIndexed { index, text ->
                        val textView: TextView =  (View.inflate(activity, R.layout.layout_detail_text, null) as TextView)

                        if(index != (wears.size - 1)) {
                            textView.text = String.format(activity.getString(R.string.layout_detail_comma), text)
                        } else {
                            textView.text = text
                        }
                        report_edema_detail_flowlayout_2.addView(textView)
                    }
                }

                // The fold state is applied after the rows are filled. It can still be overridden
                // by the note and image checks at the end of the bind.
                if (items[position].isOpen) {
                    folder_open_layout.visibility = View.VISIBLE
                    folder_close_layout.visibility = View.GONE
                } else {
                    folder_open_layout.visibility = View.GONE
                    folder_close_layout.visibility = View.VISIBLE
                }

                // A null tag is passed on as an empty string. The note is shown here and may be
                // hidden again further down when tag is null.
                report_detail_note.text = HtmlUtils.toSpanned(TagUtils.formatTagComment(items[position].tag ?: ""))
                report_detail_note.visibility = View.VISIBLE

                val thumb =  items[position].thumbnailUrl
                val image = items[position].imageUrl

                // The thumbnail is preferred over the full image, and the placeholder shows while
                // either loads. With neither URL, the layout keeps its visibility until the checks
                // below hide it.
                if (thumb != null) {
                    report_detail_image_layout.visibility = View.VISIBLE
                    val requestBuilder = Glide.with(activity)
                        .load(thumb)

                    requestBuilder.apply(
                        RequestOptions()
                            .placeholder(R.drawable.community_img_thum_01))

                    requestBuilder
                        .into(report_detail_image)

                } else if (image != null) {
                    report_detail_image_layout.visibility = View.VISIBLE
                    val requestBuilder = Glide.with(activity)
                        .load(image)

                    requestBuilder.apply(
                        RequestOptions()
                            .placeholder(R.drawable.community_img_thum_01))

                    requestBuilder
                        .into(report_detail_image)
                }

                report_detail_image.setOnClickListener {
                    // The zoom dialog always uses the full image URL. When only a thumbnail
                    // exists, it gets an empty string.
                    ImageZoomDialog(activity, items[position].imageUrl ?: "")
                }

                // Without a note and an image there is nothing to fold open
                if (items[position].tag == null && items[position].imageUrl == null && items[position].thumbnailUrl == null) {
                    // Both folder layouts are hidden here, overriding isOpen. The later branches
                    // each hide only the missing part of a card that can still fold.
                    folder_open_layout.visibility = View.GONE
                    folder_close_layout.visibility = View.GONE
                } else if (items[position].tag == null) {
                    report_detail_note.visibility = View.GONE
                } else if (items[position].imageUrl == null && items[position].thumbnailUrl == null) {
                    report_detail_image_layout.visibility = View.GONE
                }
            }

        }
    }

    /**
     * The footer takes one extra slot only while hasMore is set. For example, 10 items with
     * hasMore gives 11.
     */
    override fun getItemCount() = items.size + if (hasMore) 1 else 0

    /**
     * Only TYPE_FOOTER inflates the footer layout. Any other view type gets an edema card holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == ListViewType.TYPE_FOOTER.code) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_report_detail_footer, parent, false)
            FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_report_detail_card_edema, parent, false)
            BaseViewHolder(view)
        }

    }
}
