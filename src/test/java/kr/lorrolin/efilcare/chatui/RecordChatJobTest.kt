/*
 * Checks one emotion record chat end to end. A surveyed user picks a mood, types a note, sees it
 * counted as today's first record and goes home, and main switches to the home tab once it gets
 * the result.
 */
package kr.lorrolin.efilcare.chatui

import android.app.Activity
import kotlinx.android.synthetic.main.activity_main.*
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.constant.MainTab
import kr.lorrolin.efilcare.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordChatJobTest {
    @Test fun anEmotionChatPostsOneRecordAndGoesHome() {
        val main = Drive.signIn(Drive.newUser("surveyYN" to "Y")) as MainActivity
        val chat = Chat.openRecord(main, 26)
        Chat.pick(chat, "좋아요")
        Chat.type(chat, "산책을 했어요")
        Chat.said(chat, "오늘 1번째 기록이에요")
        Chat.tap(chat, "홈으로")
        assertEquals(Activity.RESULT_OK, shadowOf(chat).resultCode)
        val result = shadowOf(chat).resultIntent
        assertTrue(result.getBooleanExtra("isGoHome", false))

        // The result is handed to main by hand, and since the tab switch runs on the main looper,
        // the test waits for it.
        shadowOf(main).receiveResult(chat.intent, Activity.RESULT_OK, result)
        Drive.waitFor { main.main_tab_layout.selectedTabPosition.takeIf { it == MainTab.HOME.code } }
    }
}
