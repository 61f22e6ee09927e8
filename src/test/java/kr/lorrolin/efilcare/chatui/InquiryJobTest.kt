/*
 * Runs an inquiry chat from the record tab's start button to its end for a user created with
 * default fields. It checks that going home finishes the chat with an isGoHome result, that main
 * then sees the stored user marked as surveyed, and that the record grid opens afterwards.
 */
package kr.lorrolin.efilcare.chatui

import android.app.Activity
import android.widget.Button
import kotlinx.android.synthetic.main.activity_main.*
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.constant.MainTab
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InquiryJobTest {
    @Test fun theInquiryToItsEndOpensTheRecordGrid() {
        val main = Drive.signIn() as MainActivity
        main.main_tab_layout.getTabAt(MainTab.RECORD.code)!!.view.performClick()
        // The record tab shows a dialog, and its start-inquiry button launches the inquiry chat
        // for a result.
        Drive.waitFor { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.btn_start_inquiry) }.performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        val inquiry = Robolectric.buildActivity(ChatUiInquiryActivity::class.java, started.intent).setup().get()

        Chat.pick(inquiry, "치료")
        Chat.type(inquiry, "약은 언제 먹나요?")
        Chat.said(inquiry, "문의를 받았어요")
        Chat.tap(inquiry, "홈으로")
        assertTrue(inquiry.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(inquiry).resultCode)
        assertTrue(shadowOf(inquiry).resultIntent.getBooleanExtra("isGoHome", false))

        // Robolectric does not pass the result back on its own, so receiveResult delivers it to
        // main as the system would.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(inquiry).resultIntent)
        // The test waits until the stored user's surveyYN reads Y, because openRecord needs the
        // grid that a surveyed user gets.
        Drive.waitFor { UserRepository.getUser()?.surveyYN?.takeIf { it == "Y" } }
        val chat = Chat.openRecord(main, 26)
        Chat.pick(chat, "좋아요")
    }
}
