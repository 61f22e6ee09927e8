/*
 * Formats axis values as truncated whole percentages, so 42.7 becomes 42%, for the bar chart's
 * left axis.
 */
package kr.lorrolin.efilcare.main.report.adapter2

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

internal object PercentFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return "${value.toInt()}%"
    }
}
