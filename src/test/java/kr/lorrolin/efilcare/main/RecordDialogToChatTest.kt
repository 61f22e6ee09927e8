/*
 * Signs in a surveyed user, opens the record dialog from its tab and taps every item in its grid.
 * For each item, keyed by its button's contentDescription, the test notes the started screen and
 * its category extra, or else the toast that was shown. It then builds the chat for the emotion
 * item and waits for the chat's first question.
 */
package kr.lorrolin.efilcare.main

import android.widget.GridView
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.chatui.ChatUiRecordActivity
import kr.lorrolin.efilcare.constant.MainTab
import kr.lorrolin.efilcare.main.record.RecordDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecordDialogToChatTest {
    @Test fun eachGridItemOpensTheRecordChatOfItsCategory() {
        val user = StandInUser().surveyed()
        val main = Drive.signIn(user.userId) as MainActivity
        Drive.waitFor { main.findViewById<android.view.View>(R.id.main_cube_gridview).takeIf { it.visibility == 0 } }
        tapTab(main, MainTab.RECORD.code)
        val dialog = ShadowDialog.getLatestDialog() as RecordDialog
        val started = HashMap<String, android.content.Intent>()
        // The category key is the button's contentDescription; the value is the started screen's
        // short class name and category extra, or the toast text if nothing started.
        val opened = rows(dialog.findViewById<GridView>(R.id.record_gridview)).map { item ->
            val button = item.findViewById<android.view.View>(R.id.dialog_record_list_btn)
            val category = button.contentDescription.toString()
            ShadowToast.reset()
            button.performClick()
            // Started intents are kept so a chat can be built from one below; resetting toasts
            // before each tap keeps an earlier item's toast from counting.
            category to (shadowOf(main).nextStartedActivity?.let { started[category] = it; it.component!!.shortClassName.substringAfterLast('.') + " " + it.getIntExtra("category", -1) }
                ?: ShadowToast.getTextOfLatestToast())
        }.toMap()
        val chat = "ChatUiRecordActivity "
        // Items with no screen show the same toast; the exercise item starts a screen with no
        // category extra, so it reads -1.
        assertEquals(mapOf("26" to chat + 26, "30" to "ExerciseNoticeActivity -1", "21" to chat + 21, "31" to "준비 중인 기능입니다.", "22" to chat + 22,
            "23" to chat + 23, "24" to chat + 24, "51" to chat + 51, "52" to chat + 52, "56" to "준비 중인 기능입니다.", "53" to chat + 53,
            "54" to chat + 54, "57" to "준비 중인 기능입니다.", "55" to chat + 55, "27" to chat + 27), opened)

        // The chat opened for emotion asks its first question.
        val emotion = Robolectric.buildActivity(ChatUiRecordActivity::class.java, started["26"]).setup().get()
        // Non-breaking spaces are turned into plain ones before matching; the wait ends when some
        // visible row text ends with the question.
        Drive.waitFor { rows(emotion.findViewById(R.id.lv_chatting)).flatMap(::shown).firstOrNull { it.replace('\u00a0', ' ').endsWith("오늘 기분은 어떤가요?") } }
    }
}
