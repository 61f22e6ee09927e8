/*
 * Drives the weight record chat (record 54) through the scale connect screen three times for one
 * signed-in user. The first run declines the privacy agreement and types the weight. The next two
 * are scale weighings whose results are fed straight into the scale SDK's measure callback. Each
 * run hands the connect screen's result back to the chat by receiveResult, because a separately
 * built activity delivers no result by itself. The weights chain: the typed 61.5 still leaves the
 * first scale result showing 0.0 as the weight before, and the second shows the first's 62.5.
 */
package kr.lorrolin.efilcare.device

import android.content.Intent
import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import app.scale.ScaleSdk
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.chatui.Chat
import kr.lorrolin.efilcare.chatui.ChatUiRecordActivity
import kr.lorrolin.efilcare.device.scale.EfilScaleConnectActivity
import kr.lorrolin.efilcare.device.scale.detail.MeasureDetailActivity
import kr.lorrolin.efilcare.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import vendor.scale.ble.model.data.MeasureData

@RunWith(RobolectricTestRunner::class)
class ScaleJobTest {
    @Test fun twoWeighingsFromTheChatEachShowTheOneBefore() {
        val main = Drive.signIn(Drive.newUser("surveyYN" to "Y", "birth" to "1970-05-01", "gender" to "F")) as MainActivity
        Ble.on()
        // Declining the scale's agreement, the weight typed instead ends as typed.
        val declined = Chat.openRecord(main, 54)
        Chat.pick(declined, "체중계로 재기")
        val asked = Chat.started(declined, "ecw-sid-520")
        val scale = Robolectric.buildActivity(EfilScaleConnectActivity::class.java, Intent(asked.intent)).setup().get()
        // The negative button finishes the connect screen without measuring. The agreement stays
        // unaccepted, so the first weighing below is asked again.
        Drive.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Drive.waitFor { scale.isFinishing.takeIf { it } }
        shadowOf(declined).receiveResult(asked.intent, shadowOf(scale).resultCode, shadowOf(scale).resultIntent)
        Chat.type(declined, "61.5")
        Chat.said(declined, "체중을 기록했어요")
        // A typed weight offers no detail button; only the scale results below do.
        assertNull(Chat.shown<Button>(declined.window.decorView, "자세히 보기"))
        // The typed weight does not count as the weight before, so the first scale result still
        // shows 0.0 and the agreement dialog is answered there.
        weigh(main, 62.5f, "0.0")
        // The second weighing shows 62.5, the first scale result, as the weight before.
        val chat = weigh(main, 61.0f, "62.5")
        Chat.tap(chat, "자세히 보기")
        // The detail button starts MeasureDetailActivity, which is read back as the chat's next
        // started activity.
        assertEquals(MeasureDetailActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        Chat.tap(chat, "홈으로")
    }

    /** Weighs once from a new weight chat; the result screen shows [before] as the weight before. */
    private fun weigh(main: MainActivity, kg: Float, before: String): ChatUiRecordActivity {
        val chat = Chat.openRecord(main, 54)
        Chat.pick(chat, "체중계로 재기")
        val measuring = Chat.started(chat, "ecw-sid-520")
        // The chat's started intent is copied into a separately built connect screen, so the
        // screen sees the same extras.
        val screen = Robolectric.buildActivity(EfilScaleConnectActivity::class.java, Intent(measuring.intent)).setup().get()
        // The privacy agreement is asked once.
        if (before == "0.0") Drive.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Advertising, linking and settling the scale come first, because the SDK's
        // measureCallback must be set by the time it is used, or the !! below throws.
        Ble.advertise(MAC, 0xFFF0)
        Ble.link(MAC)
        Ble.settle()
        // Calls the SDK's measure callback directly, as the scale would after a finished weighing.
        // bmi 22.0 is passed too, but the feedback below quotes bodyScore.
        ScaleSdk.getInstance().measureCallback!!.onResult(MeasureData().apply { weight = kg; bodyScore = 24.4f; bmi = 22.0f; fat = 25.0f; muscle = 40.0f })
        // waitFor returns the first non-null text, so a wrong weight fails this assertion rather
        // than timing out.
        assertEquals(before, Drive.waitFor { screen.findViewById<TextView>(R.id.tv_prev_weight)?.text?.toString() })
        // The complete button is awaited until it is enabled. Its click finishes the screen, whose
        // result is handed back next.
        Drive.waitFor { screen.findViewById<Button>(R.id.btn_complete).takeIf { it.isEnabled } }.performClick()
        shadowOf(chat).receiveResult(measuring.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        Chat.said(chat, "체중계로 잰 결과예요")
        // The feedback gives the BMI the scale measured (its bodyScore, as ScaleModelImpl reads it); the user has no height.
        Chat.said(chat, "BMI 24.4, 체중 관리가 필요해요")
        return chat
    }

    companion object { const val MAC = "00:11:22:33:44:77" }
}
