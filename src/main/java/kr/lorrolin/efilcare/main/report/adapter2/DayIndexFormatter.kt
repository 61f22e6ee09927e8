package kr.lorrolin.efilcare.main.report.adapter2

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

// Labels are one-based on the axis, so x = 1 maps to the first label.
internal class DayIndexFormatter(private val labels: ArrayList<String>): IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return try {
            labels[value.toInt() - 1]
        } catch (e: Exception) {
            // Positions out of range fall back to the first label; with no labels this throws
            // again.
            labels[0]
        }
    }
}
