/*
 * Labels each chart value with its full Float text plus a kg suffix, so 71.5 becomes 71.5kg;
 * entry, index and viewport are ignored.
 */
package kr.lorrolin.efilcare.main.report.adapter2

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

internal object WeightFormatter : IValueFormatter {
    override fun getFormattedValue(
        value: Float,
        entry: Entry?,
        index: Int,
        viewPortHandler: ViewPortHandler?
    ): String {
        return "${value}kg"
    }
}
