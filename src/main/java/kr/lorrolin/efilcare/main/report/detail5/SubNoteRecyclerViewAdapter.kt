/*
 * Shows free-note cards through RecordCardAdapter with the NOTE kind and the note layout, adding
 * only the title; refresh reloads the first page of a list that is already shown.
 */
package kr.lorrolin.efilcare.main.report.detail5

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.config.BaseViewHolder
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.main.report.detail2.RecordCardAdapter

/** Free-note report cards: the note's title above its text. */
class SubNoteRecyclerViewAdapter(fragment: ReportFragment?, recyclerView: RecyclerView, activity: Activity, data: List<ReportDetailResponse.Report.Data>) :
    RecordCardAdapter(fragment, recyclerView, activity, data, HealthRecordKind.NOTE, R.layout.layout_report_detail_card_note,
        R.string.report_detail_more_report_note, R.string.analytics_screen_report_note) {

    override fun bindCard(holder: BaseViewHolder, item: ReportDetailResponse.Report.Data) {
        val title = holder.findCachedView(R.id.report_detail_title) as TextView
        title.text = item.title
        // A null or empty title hides the view; any other title is shown as it is.
        title.visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Loads a shown list's first page again, so notes changed on other screens show. */
    fun refresh() {
        // With no items yet there is nothing to refresh, and no request is made.
        if (items.isEmpty()) return
        // The page count is reset before page 0 is asked for, so later footer clicks count on from
        // the reloaded page rather than the old one.
        resetPageCount()
        listener?.presenter?.loadReportDetail(HealthRecordKind.NOTE, 0)
    }
}
