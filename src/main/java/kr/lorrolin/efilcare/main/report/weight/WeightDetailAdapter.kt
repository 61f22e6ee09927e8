/*
 * Shows weight cards through RecordCardAdapter with the WEIGHT kind: one weight line, then up to
 * eight body-composition lines from scaleMeasureDto, each hidden when its value is null.
 */
package kr.lorrolin.efilcare.main.report.weight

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
 * Weight report cards: the weight (detail[0]) and, when the record came from the scale, its body
 * composition, one line per value.
 */
class WeightDetailAdapter(fragment: ReportFragment?, recyclerView: RecyclerView, activity: Activity, data: List<ReportDetailResponse.Report.Data>) :
    RecordCardAdapter(fragment, recyclerView, activity, data, HealthRecordKind.WEIGHT, R.layout.layout_report_detail_card_weight,
        R.string.report_detail_more_report_weight, R.string.analytics_screen_report_weight) {

    /**
     * The eight line views, in the same order as the values list in bindCard and the
     * report_weight_scale_items formats; index i of each list belongs together.
     */
    private val scaleIds = intArrayOf(R.id.report_weight_detail_2, R.id.report_weight_detail_3, R.id.report_weight_detail_4, R.id.report_weight_detail_5,
        R.id.report_weight_detail_6, R.id.report_weight_detail_7, R.id.report_weight_detail_8, R.id.report_weight_detail_9)

    override fun bindCard(holder: BaseViewHolder, item: ReportDetailResponse.Report.Data) {
        val scale = item.scaleMeasureDto
        (holder.findCachedView(R.id.report_weight_detail_1) as TextView).text =
            activity.getString(R.string.report_weight_detail, scale?.weight?.toString() ?: item.detail.getOrNull(0).orEmpty())
        val values = listOf(scale?.bmi, scale?.fat, scale?.visceralFat, scale?.muscleVolume, scale?.skeletaMuscle, scale?.bmr, scale?.water, scale?.protein)
        // The string array must hold at least eight formats, one per value, or formats[i] goes out
        // of range.
        val formats = activity.resources.getStringArray(R.array.report_weight_scale_items)
        values.forEachIndexed { i, value ->
            val text = holder.findCachedView(scaleIds[i]) as TextView
            // A null value hides its line; the text is still set on every bind, so a recycled card
            // shows no leftover value.
            text.visibility = if (value == null) View.GONE else View.VISIBLE
            text.text = String.format(formats[i], value)
        }
    }
}
