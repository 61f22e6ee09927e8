/*
 * Shows side-effect cards through RecordCardAdapter with the SIDEEFFECT kind, filling two text
 * lines from the item's detail list.
 */
package kr.lorrolin.efilcare.main.report.sideeffect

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

/**
 * Side-effect report cards. detail[0] lists the side effects and the optional detail[1] what was
 * done about them, each a comma-separated list.
 */
class ReportDetailAdapter(fragment: ReportFragment?, recyclerView: RecyclerView, activity: Activity, data: List<ReportDetailResponse.Report.Data>) :
    RecordCardAdapter(fragment, recyclerView, activity, data, HealthRecordKind.SIDEEFFECT, R.layout.layout_report_detail_card_sideeffect,
        R.string.report_detail_more_report_sideeffect, R.string.analytics_screen_report_sideeffect) {

    override fun bindCard(holder: BaseViewHolder, item: ReportDetailResponse.Report.Data) {
        (holder.findCachedView(R.id.report_sideeffect_detail_1) as TextView).text = item.detail.getOrNull(0).orEmpty().replace(",", ", ")
        val second = item.detail.getOrNull(1).orEmpty()
        // The second block is hidden when detail[1] is missing or empty; its text is still set on
        // every bind, so a recycled card does not keep the last item's text.
        holder.findCachedView(R.id.report_sideeffect_detail_2_layout).visibility = if (second.isEmpty()) View.GONE else View.VISIBLE
        (holder.findCachedView(R.id.report_sideeffect_detail_2) as TextView).text = second.replace(",", ", ")
    }
}
