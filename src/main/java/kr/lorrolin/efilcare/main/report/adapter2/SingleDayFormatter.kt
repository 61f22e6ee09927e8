package kr.lorrolin.efilcare.main.report.adapter2

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

// Shows the only label at x = 1 and leaves the other positions blank.
internal class SingleDayFormatter(private val labels: ArrayList<String>): IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return try {
            if (value == 1f) {
                labels[0]
            } else {
                ""
            }
        } catch (e: Exception) {
            // Throws again if labels is empty.
            labels[0]
        }
    }
}
