package kr.lorrolin.efilcare.main.report

import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.StandInServers
import kr.lorrolin.efilcare.chatui.Chat
import kr.lorrolin.efilcare.constant.MainTab
import kr.lorrolin.efilcare.main.MainActivity
import kr.lorrolin.efilcare.main.StandInUser
import kr.lorrolin.efilcare.main.report.adapter2.SubReportFragment
import kr.lorrolin.efilcare.main.rows
import kr.lorrolin.efilcare.main.tapTab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WeeklyReportTest {
    @Test fun weeklyReportShowsTheWeeksValuesAndMovesBetweenWeeks() {
        val user = StandInUser()
        StandInServers.start().clockShiftMillis = -7 * 86_400_000L
        try { user.record("weight", 2 to "직접 입력하기", "58.5") } finally { StandInServers.start().clockShiftMillis = 0 }
        user.surveyed()
        val main = Drive.signIn(user.userId) as MainActivity
        ReportPage(main, 0)

        // The weight card of a week once its page has loaded: its comment and the values its chart draws.
        fun weight(): Pair<String, List<Float>> = Drive.waitFor {
            val page = main.supportFragmentManager.fragments.filterIsInstance<ReportFragment>().first()
                .childFragmentManager.fragments.filterIsInstance<SubReportFragment>().firstOrNull()?.view
                ?.takeIf { it.findViewById<View>(R.id.report_progressbar).visibility != View.VISIBLE } ?: return@waitFor null
            rows(page.findViewById(R.id.rv_report_main)).firstOrNull { it.findViewById<TextView>(R.id.report_card_comment)?.text?.contains("체중") == true }?.let { card ->
                card.findViewById<TextView>(R.id.report_card_comment).text.toString() to
                    card.findViewById<LineChart>(R.id.report_weight_chart).data.dataSets[0].values.map { it.y }
            }
        }
        assertEquals("이번 주 체중을 1번 쟀어요." to listOf(60f), weight())
        // A record made while another tab shows comes up when the report tab is chosen again.
        tapTab(main, MainTab.HOME.code)
        user.record("weight", 2 to "직접 입력하기", "61.5")
        tapTab(main, MainTab.REPORT.code)
        Drive.waitFor { weight().takeIf { it.first.contains("2번") } }
        val left = main.findViewById<View>(R.id.date_btn_left)
        val right = main.findViewById<View>(R.id.date_btn_right)
        assertEquals("이번 주 체중을 2번 쟀어요." to listOf(60.75f), weight())
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(left.visibility, right.visibility))
        val thisWeek = main.findViewById<TextView>(R.id.date_text).text.toString()

        left.performClick()
        Drive.waitFor { main.findViewById<TextView>(R.id.date_text).text.toString().takeIf { it != thisWeek } }
        assertEquals("이번 주 체중을 1번 쟀어요." to listOf(58.5f), weight())
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(left.visibility, right.visibility))

        right.performClick()
        Drive.waitFor { main.findViewById<TextView>(R.id.date_text).text.toString().takeIf { it == thisWeek } }
        assertEquals("이번 주 체중을 2번 쟀어요." to listOf(60.75f), weight())

        // A record made from this tab through the record dialog comes up when the main screen comes back.
        val chat = Chat.openRecord(main, 54)
        Chat.pick(chat, "직접 입력하기")
        Chat.type(chat, "62")
        Chat.said(chat, "체중을 기록했어요")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.main_record_cancel_btn).performClick()
        Drive.comeBackToMain()
        Drive.waitFor { weight().takeIf { it.first.contains("3번") } }
    }
}
