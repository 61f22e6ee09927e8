/*
 * Binds a RecyclerView of pain report cards, plus an optional trailing footer that loads more. It
 * extends a generic report detail adapter that supplies items, activity, listener, pageCount and
 * hasMore. getItemCount reserves one extra slot for the footer when hasMore is set, and
 * onCreateViewHolder picks the footer or card layout by view type. onBindViewHolder fills
 * whichever holder it gets. The footer asks the presenter for the next page. Each card shows its
 * date, time, detail entries, note and image, and has a popup menu that asks the presenter to
 * delete the report. Each item's isOpen flag is written by the fold and unfold click handlers and
 * read back during binding, so the folded state survives view recycling.
 */
package kr.lorrolin.efilcare.main.report.pain

import android.app.Activity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.layout_report_detail_card_pain.*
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
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.HtmlUtils
import kr.lorrolin.efilcare.util.DateUtils

/**
 * Passes every constructor argument unchanged to the generic base adapter; this subclass only adds
 * the pain layouts and binding.
 */
class ReportDetailAdapter(fragment: ReportFragment?, recyclerView: RecyclerView, activity: Activity,
                          data: List<ReportDetailResponse.Report.Data>) : kr.lorrolin.efilcare.main.report.detail2.ReportDetailAdapter<BaseViewHolder>(fragment, recyclerView, activity, data) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Footer holders are matched first, and every other holder is bound as a pain card, so the
        // card layout must contain all the synthetic views used below.
        when (holder) {
            is FooterViewHolder -> {
                holder.btn_more_report.text = activity.getString(R.string.report_detail_more_report_pain)
                holder.btn_more_report.visibility = View.VISIBLE
                // A recycled footer may have been left in its loading state, so the button and
                // spinner are reset on every bind.
                holder.more_report_progressbar.visibility = View.GONE
                holder.btn_more_report.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        holder.btn_more_report.visibility = View.GONE
                        holder.more_report_progressbar.visibility = View.VISIBLE
                        // Requests the page after the current one: with pageCount at 2, page 3 is
                        // loaded. The spinner stays visible until the footer is bound again.
                        this@ReportDetailAdapter.listener?.presenter?.loadReportDetail( HealthRecordKind.PAIN, pageCount + 1)
                    }
                })
            }
            else -> {
                val dbFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val smsFormat: SimpleDateFormat = SimpleDateFormat(activity.getString(R.string.report_detail_date_format)  , Locale.getDefault())
                val smsFormat2: SimpleDateFormat = SimpleDateFormat(activity.getString(R.string.report_detail_time_format) , Locale.getDefault())
                var date: Date? = null

                // A missing createAt falls back to a fixed timestamp in the same pattern, so parse
                // always receives a string.
                date = dbFormat.parse(items[position].createAt ?: "1980-01-01 00:00:00")

                // 더보기 버튼을 눌렀을 떄 나오는 괄호안의 더보기리스트 클릭했을 때 이벤트를 어떻게 보여줄지!!
                holder.btn_report_detail_menu.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val popup = PopupMenu(holder.btn_report_detail_menu.context, holder.btn_report_detail_menu);
                        (MenuInflater(activity)).inflate(R.menu.menu_report, popup.getMenu());
                        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                            override fun onMenuItemClick(item: MenuItem): Boolean {
                                // Only menu_01 triggers an action; any other menu item falls
                                // through and does nothing.
                                if (item.itemId == R.id.menu_01) { // 메뉴 중에 삭제하기를 눌렀을 때

                                    // 분석 구글 지표 >> click_report_pain_delete
                                    val tagEvent = String.format(Locale.getDefault(), this@ReportDetailAdapter.activity.getString(R.string.analytics_click_report_delete), this@ReportDetailAdapter.activity.getString(R.string.analytics_screen_report_pain))
                                    // The analytics event name is built by inserting the pain
                                    // screen name into the delete click template, and it is logged
                                    // before the delete request.
                                    Analytics.logClick(this@ReportDetailAdapter.activity, tagEvent)

                                    // The report is identified by the reportkey of the item at the
                                    // position captured when this card was bound; the presenter
                                    // carries out the removal.
                                    this@ReportDetailAdapter.listener?.presenter?.deleteReport(
                                            HealthRecordKind.PAIN,
                                            this@ReportDetailAdapter.items[position].reportkey)
                                }
                                // Returns false for every item, so the click is reported as not
                                // consumed.
                                return false
                            }
                        })
                        // The popup is shown only while the activity is not finishing, so it is
                        // never attached to a closing window.
                        if (!this@ReportDetailAdapter.activity.isFinishing) {
                            popup.show();//메뉴 보여주기
                        }
                    }
                })

                // 플러스 // 미니마이즈 버튼 클릭시
                holder.folder_close_layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The state is stored on the item rather than only on the views, because
                        // the bind step further down reads isOpen to restore it after recycling.
                        this@ReportDetailAdapter.items[position].isOpen = true
                        holder.folder_open_layout.visibility = View.VISIBLE
                        holder.folder_close_layout.visibility = View.GONE
                    }
                })
                // 미니마이즈 // 플러스 버튼 클릭시
                holder.btn_folder_open_layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        this@ReportDetailAdapter.items[position].isOpen = false
                        holder.folder_open_layout.visibility = View.GONE
                        holder.folder_close_layout.visibility = View.VISIBLE
                    }
                })

                // The date comes from a pattern held in a string resource; the time comes from
                // DateUtils, which is given the epoch milliseconds.
                holder.report_detail_left_date.text = smsFormat.format(date)
                holder.report_detail_right_time.text = DateUtils.formatTodayTime(date.time)

                // 아래 코드는 고정적으로 대입
                holder.report_pain_detail_1.text = items[position].detail[0]

                // A recycled holder may still hold chips from another report, so the flow layout
                // is emptied before new chips are added.
                holder.report_pain_detail_flowlayout.removeAllViews()
                // With a single entry, or an empty second entry, section 1 gets the card_pain_1_2
                // label and sections 2 and 3 are hidden.
                if(items[position].detail.size == 1) {

                    // layout 처리(이렇게 해야 1번 항목이 사라지지 않는다)
                    holder.report_pain_detail_1_1.text = activity.getString(R.string.report_detail_card_pain_1_2)
                    holder.report_pain_detail_2_layout.visibility = View.GONE
                    holder.report_pain_detail_3_layout.visibility = View.GONE
                } else {
                    // items[position].detail[1] 값이 없을 경우
                    if (items[position].detail[1].isEmpty()) {
                        // layout 처리(이렇게 해야 1번 항목이 사라지지 않는다)
                        holder.report_pain_detail_1_1.text = activity.getString(R.string.report_detail_card_pain_1_2)
                        holder.report_pain_detail_2_layout.visibility = View.GONE
                        holder.report_pain_detail_3_layout.visibility = View.GONE
                    } else {
                        // layout 처리(이렇게 해야 1번 항목이 사라지지 않는다)
                        holder.report_pain_detail_1_1.text = activity.getString(R.string.report_detail_card_pain_1_1)
                        holder.report_pain_detail_2_layout.visibility = View.VISIBLE

                        // 스트링 문자열의 "," 구분자로 나눠서 배열로 저장한다.
                        val item = items[position].detail[1].split(",")

                        // Each comma-separated value becomes a TextView chip. Every value except
                        // the last goes through the layout_detail_comma format. For "a,b,c", "a"
                        // and "b" are formatted and "c" is shown as is. Spaces around the values
                        // are not trimmed.
                        item.forEachIndexed { index, string ->
                            val textView = (View.inflate(activity, R.layout.layout_detail_text, null)) as TextView
                            if (index != item.size - 1) { // 맨 마지막 값은 콤마가 + 되면 안됨.
                                textView.text = String.format(activity.getString(R.string.layout_detail_comma), string)
                            } else {
                                textView.text = string
                            }

                            holder.report_pain_detail_flowlayout.addView(textView)
                        }

                        holder.report_pain_detail_3_layout.visibility = View.VISIBLE
                        // detail may hold only two entries; a missing third entry shows as
                        // empty text.
                        try {
                            holder.report_pain_detail_3.text = items[position].detail.getOrElse(2) { "" }
                        } catch (e: java.lang.Exception) {

                        }
                    }
                }

                // 플러스 미니마이즈 버튼 보여주기
                if (items[position].isOpen) {
                    // Visibility is reapplied from isOpen, so a recycled holder shows this item's
                    // folded state rather than the previous item's.
                    holder.folder_open_layout.visibility = View.VISIBLE
                    holder.folder_close_layout.visibility = View.GONE
                } else {
                    holder.folder_open_layout.visibility = View.GONE
                    holder.folder_close_layout.visibility = View.VISIBLE
                }

                // A null tag becomes an empty string, which is formatted by TagUtils and rendered
                // as HTML spans.
                holder.report_detail_note.text = HtmlUtils.toSpanned(TagUtils.formatTagComment(items[position].tag ?: ""))
                holder.report_detail_note.visibility = View.VISIBLE

                // The thumbnail is preferred over the full image, and a failed load shows the
                // placeholder drawable. When neither URL exists, the image layout's visibility is
                // left alone here and is settled by the final check.
                if (items[position].thumbnailUrl != null) {
                    holder.report_detail_image_layout.visibility = View.VISIBLE
                    val requestBuilder = Glide.with(activity).load(items[position].thumbnailUrl) // 썸네일
                    requestBuilder.apply(RequestOptions().error(R.drawable.community_img_thum_01))
                    requestBuilder.into(holder.report_detail_image)
                } else {
                    if (items[position].imageUrl != null) {
                        holder.report_detail_image_layout.visibility = View.VISIBLE
                        val requestBuilder = Glide.with(activity).load(items[position].imageUrl) // 원본
                        requestBuilder.apply(RequestOptions().error(R.drawable.community_img_thum_01))
                        requestBuilder.into(holder.report_detail_image)
                    }
                }

                // Tapping opens the zoom dialog with the full imageUrl even when a thumbnail was
                // displayed; a null URL is passed as an empty string.
                holder.report_detail_image.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        val imageUrl = items[position].imageUrl
                        ImageZoomDialog(this@ReportDetailAdapter.activity, imageUrl ?: "")
                    }
                })

                // 이미지, 태그 중에 없는걸 지워준다.
                if (items[position].tag == null && items[position].imageUrl == null && items[position].thumbnailUrl == null) {
                    // With no tag and no image, both fold layouts are hidden, so the card shows
                    // only its date and detail sections. Otherwise the else-if chain hides at most
                    // one of the note and the image.
                    holder.folder_open_layout.visibility = View.GONE
                    holder.folder_close_layout.visibility = View.GONE
                } else if(items[position].tag == null) {
                    holder.report_detail_note.visibility = View.GONE
                } else if(items[position].imageUrl == null && items[position].thumbnailUrl == null) {
                    holder.report_detail_image_layout.visibility = View.GONE
                }
            }
        }

    }

    override fun getItemCount(): Int {
        // Ten items with hasMore set give 11 rows; the extra last row is the footer.
        var count = items.size
        if (hasMore) {
            count += 1 // 더보기 버튼을 보여줘야 하기 때문에 개수를 1개 추가한다.
        }
        return count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // A view type equal to the footer code gets the footer layout; every other type gets a
        // pain card.
        return if (viewType == ListViewType.TYPE_FOOTER.code) {
            FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_report_detail_footer, parent, false))
        } else {
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_report_detail_card_pain, parent, false))
        }
    }
}
