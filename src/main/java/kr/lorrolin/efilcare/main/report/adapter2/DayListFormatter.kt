/*
 * Maps an x-axis value to the label at that index, and falls back to the first label when the
 * lookup fails for any reason.
 */
package kr.lorrolin.efilcare.main.report.adapter2

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

internal class DayListFormatter(private val labels: ArrayList<String>): IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return try {
            labels[value.toInt()]
        } catch (e: Exception) {
            labels[0]
        }
    }
}
