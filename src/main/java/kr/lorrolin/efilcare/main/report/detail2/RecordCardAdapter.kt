/*
 * Adapts a page-by-page list of one record kind to a RecyclerView of cards, with one extra footer
 * row at the end while hasMore holds. onCreateViewHolder picks the footer layout or the kind's
 * card layout from the view type. onBindViewHolder either fills the footer, whose button asks the
 * listener's presenter for page pageCount + 1, or fills a card's shared parts and then hands it to
 * bindCard. Each item keeps its own fold state, and the delete menu names the record by the
 * adapter's kind and the item's reportkey.
 */
package kr.lorrolin.efilcare.main.report.detail2

import android.app.Activity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.text.SimpleDateFormat
import java.util.Locale
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.customview.imagezoom.ImageZoomDialog
import kr.lorrolin.efilcare.config.BaseViewHolder
import kr.lorrolin.efilcare.config.TagUtils
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.constant.ListViewType
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.main.report.FooterViewHolder
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DateUtils
import kr.lorrolin.efilcare.util.HtmlUtils

/**
 * The card list of one record kind (side effect, weight, note): a footer that loads the next page,
 * and cards with the delete menu, date and time, and a fold holding the note and the photo.
 * bindCard fills the kind's own fields.
 */
abstract class RecordCardAdapter(
    fragment: ReportFragment?, recyclerView: RecyclerView, activity: Activity, data: List<ReportDetailResponse.Report.Data>,
    private val kind: HealthRecordKind, private val cardLayout: Int, private val moreText: Int, private val screenName: Int
) : ReportDetailAdapter<BaseViewHolder>(fragment, recyclerView, activity, data) {

    /**
     * Called last in onBindViewHolder, after the shared parts are set, so a subclass may change
     * any view the base already filled.
     */
    abstract fun bindCard(holder: BaseViewHolder, item: ReportDetailResponse.Report.Data)

    /**
     * The footer is one extra row after the items: 10 items with hasMore give 11 rows, and
     * position 10 is the footer.
     */
    override fun getItemCount() = items.size + if (hasMore) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The view type comes from the base adapter; only TYPE_FOOTER gets the footer layout, and
        // every other type gets cardLayout.
        val footer = viewType == ListViewType.TYPE_FOOTER.code
        val view = LayoutInflater.from(parent.context).inflate(if (footer) R.layout.layout_report_detail_footer else cardLayout, parent, false)
        return if (footer) FooterViewHolder(view) else BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Each footer bind resets the button to visible and the progress to gone, so a rebound
        // footer offers the next page again.
        if (holder is FooterViewHolder) {
            val more = holder.findCachedView(R.id.btn_more_report) as Button
            val progress = holder.findCachedView(R.id.more_report_progressbar)
            more.text = activity.getString(moreText)
            more.visibility = View.VISIBLE
            progress.visibility = View.GONE
            more.setOnClickListener {
                more.visibility = View.GONE
                progress.visibility = View.VISIBLE
                // The page asked for is pageCount + 1, so with pageCount 2 a click requests page
                // 3; the new rows arrive through the presenter, not from here.
                listener?.presenter?.loadReportDetail(kind, pageCount + 1)
            }
            return
        }
        val item = items[position]
        // A null createAt is parsed from a fixed fallback string so the card still gets a date;
        // the pattern must match the server's text, or parse throws.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(item.createAt ?: "1980-01-01 00:00:00")!!
        (holder.findCachedView(R.id.report_detail_left_date) as TextView).text =
            SimpleDateFormat(activity.getString(R.string.report_detail_date_format), Locale.getDefault()).format(date)
        (holder.findCachedView(R.id.report_detail_right_time) as TextView).text = DateUtils.formatTodayTime(date.time)
        val menuButton = holder.findCachedView(R.id.btn_report_detail_menu)
        menuButton.setOnClickListener {
            val popup = PopupMenu(menuButton.context, menuButton)
            MenuInflater(activity).inflate(R.menu.menu_report, popup.menu)
            // Only menu_01 deletes; the click is logged with the screen name first, then the
            // presenter gets the adapter's kind and the item's reportkey.
            popup.setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.menu_01) {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_report_delete, activity.getString(screenName)))
                    listener?.presenter?.deleteReport(kind, item.reportkey)
                }
                false
            }
            if (!activity.isFinishing) popup.show()
        }
        val open = holder.findCachedView(R.id.folder_open_layout)
        val closed = holder.findCachedView(R.id.folder_close_layout)
        // The fold state is kept on the item, so a recycled card shows its own item's state.
        fun fold(isOpen: Boolean) {
            item.isOpen = isOpen
            open.visibility = if (isOpen) View.VISIBLE else View.GONE
            closed.visibility = if (isOpen) View.GONE else View.VISIBLE
        }
        // The closed layout opens the fold and the button inside the open layout closes it; both
        // write isOpen back to the item.
        closed.setOnClickListener { fold(true) }
        holder.findCachedView(R.id.btn_folder_open_layout).setOnClickListener { fold(false) }
        // The stored state is applied on every bind, so a recycled view drops the previous item's
        // fold.
        fold(item.isOpen)
        val note = holder.findCachedView(R.id.report_detail_note) as TextView
        note.text = HtmlUtils.toSpanned(TagUtils.formatTagComment(item.tag ?: ""))
        // Only a null tag hides the note; any non-null tag, even an empty one, is formatted and
        // shown.
        note.visibility = if (item.tag == null) View.GONE else View.VISIBLE
        // The card shows the thumbnail when there is one, while the zoom dialog below always uses
        // the full imageUrl.
        val image = item.thumbnailUrl ?: item.imageUrl
        val imageView = holder.findCachedView(R.id.report_detail_image) as ImageView
        // With no image the whole image layout is hidden, and Glide is not called for this bind.
        holder.findCachedView(R.id.report_detail_image_layout).visibility = if (image == null) View.GONE else View.VISIBLE
        if (image != null) Glide.with(activity).load(image).apply(RequestOptions().placeholder(R.drawable.community_img_thum_01)).into(imageView)
        imageView.setOnClickListener { ImageZoomDialog(activity, item.imageUrl ?: "") }
        // Without a note or a photo there is nothing to fold open.
        if (item.tag == null && image == null) {
            // Runs after fold(item.isOpen), so it overrides both layouts whatever the item's
            // isOpen holds, and it leaves isOpen unchanged.
            open.visibility = View.GONE
            closed.visibility = View.GONE
        }
        bindCard(holder, item)
    }
}
