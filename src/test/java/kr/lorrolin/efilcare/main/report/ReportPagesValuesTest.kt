package kr.lorrolin.efilcare.main.report

import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.main.MainActivity
import kr.lorrolin.efilcare.main.StandInUser
import kr.lorrolin.efilcare.main.shown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each category page shows the values of its newest record where its cards read them. */
@RunWith(RobolectricTestRunner::class)
class ReportPagesValuesTest {
    @Test fun eachCategoryPageShowsItsRecordsValues() {
        val user = StandInUser().surveyed() // with an emotion of 80 points, 60 kg and 8 cups of water today
        user.record("emotion", 1 to "아주 좋아요", "산책을 했어요")
        user.record("exercise", 1 to "걷기", "45")
        user.record("glucose", 1 to "공복", "110")
        user.record("blood_pressure", 1 to "혈압계로 재기", "130/85/72")
        user.record("temperature", 2 to "직접 입력하기", "36.5")
        user.record("weight", 2 to "직접 입력하기", "61.5")
        user.record("water", "2")
        val main = Drive.signIn(user.userId) as MainActivity
        val expected = mapOf(
            1 to listOf("100점", "90점", "90점"),
            2 to listOf("걷기", "45분", "운동 1개"),
            7 to listOf("공복", "110 mg/dL"),
            8 to listOf("130 mmHg", "85 mmHg", "72 bpm"),
            9 to listOf("36.5 ℃"),
            10 to listOf("61.5 kg"),
            11 to listOf("총 10잔", "1500 ml", "1200 ml", "2잔 (300 ml)", "8잔 (1200 ml)"))
        val seen = expected.mapValues { (tab, values) -> shown(ReportPage(main, tab).first()).map { it.trim() }.filter { it in values }.sorted() }
        assertEquals(expected.mapValues { it.value.sorted() }, seen)
    }
}
