package kr.lorrolin.efilcare.main.report

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.main.MainActivity
import kr.lorrolin.efilcare.main.StandInUser
import kr.lorrolin.efilcare.main.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The weekly cards' charts draw each kind of value on its own line, from the week's records. */
@RunWith(RobolectricTestRunner::class)
class WeeklyReportValuesTest {
    @Test fun weeklyChartsDrawEachValueOnItsLine() {
        val user = StandInUser().surveyed()
        user.record("glucose", 1 to "공복", "100")
        user.record("glucose", 2 to "식후 2시간", "150")
        user.record("blood_pressure", 2 to "직접 입력하기", "130/85")
        user.record("exercise", 1 to "걷기", "30")
        user.record("exercise", 2 to "스트레칭", "60")
        val main = Drive.signIn(user.userId) as MainActivity
        ReportPage(main, 0)
        fun card(word: String): View = Drive.waitFor {
            main.findViewById<RecyclerView>(R.id.rv_report_main)?.let { list -> rows(list).firstOrNull { it.findViewById<TextView>(R.id.report_card_comment)?.text?.contains(word) == true } }
        }
        fun lines(word: String) = card(word).findViewById<LineChart>(R.id.report_blood_chart).data.dataSets.associate { set -> set.label to set.values.map { it.y } }

        assertEquals(mapOf(main.getString(R.string.report_blood_sugar_after_meal) to listOf(150f), main.getString(R.string.report_blood_sugar_before_meal) to listOf(100f)), lines("혈당"))
        assertTrue(card("혈당").findViewById<LineChart>(R.id.report_blood_chart).axisLeft.axisMinimum <= 100f)
        assertEquals(mapOf(main.getString(R.string.report_blood_pressure_contract) to listOf(130f), main.getString(R.string.report_blood_pressure_relax) to listOf(85f)), lines("혈압"))
        // Drawn, the chart keeps the upper standard (140) as its top, so that line stays inside it above the readings.
        val pressure = card("혈압").findViewById<LineChart>(R.id.report_blood_chart).apply { draw(Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))) }
        assertEquals(140f, pressure.axisLeft.axisMaximum)
        assertEquals(listOf(90f), card("운동").findViewById<BarChart>(R.id.report_bar_chart).data.dataSets[0].values.map { it.y }.filter { it > 0f })
    }
}
