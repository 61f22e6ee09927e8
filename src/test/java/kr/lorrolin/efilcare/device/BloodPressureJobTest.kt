/*
 * Follows a blood-pressure reading from record chat 52 through the monitor screen and back into
 * the chat. The monitor screen is built from the intent the chat started, since Robolectric only
 * records started activities. A fake monitor advertises 0x1810, links, and sends one measurement.
 * The screen's result is handed back to the chat, which must repeat the values. A second pass
 * cancels the monitor screen, types the values into the chat, and reads the newest blood-pressure
 * report entry through user.care.
 */
package kr.lorrolin.efilcare.device

import android.content.Intent
import android.view.View
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.chatui.Chat
import kr.lorrolin.efilcare.device.omron.OmronConnectActivity
import kr.lorrolin.efilcare.main.MainActivity
import kr.lorrolin.efilcare.main.StandInUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BloodPressureJobTest {
    @Test fun aMonitorReadingGoesFromTheChatToTheRecord() {
        val user = StandInUser(Drive.newUser("surveyYN" to "Y"))
        val main = Drive.signIn(user.userId) as MainActivity
        Ble.on()
        val chat = Chat.openRecord(main, 52)
        Chat.pick(chat, "혈압계로 재기")
        val measuring = Chat.started(chat, "ecw-sid-530")
        val screen = Robolectric.buildActivity(OmronConnectActivity::class.java, Intent(measuring.intent)).setup().get()
        Ble.advertise(MAC, 0x1810)
        val gatt = Ble.link(MAC, Ble.service(Ble.uuid(0x1810), Ble.uuid(0x2A35), Ble.uuid(0x2A08)))
        // flags 0x04: pulse, no time stamp; 120/80 (mean 93), pulse 72
        Ble.send(gatt, Ble.uuid(0x1810), Ble.uuid(0x2A35), 0x04, 120, 0, 80, 0, 93, 0, 72, 0)
        Drive.waitFor { screen.isFinishing.takeIf { it } }
        // Delivers the finished screen's result code and intent to the chat as a result for the
        // intent it started.
        shadowOf(chat).receiveResult(measuring.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        Chat.said(chat, "수축기 120 / 이완기 80 / 맥박 72")
        // The app must also have turned on indications for 0x2A08. This is seen in the
        // Configuration descriptor, which keeps every value written to it.
        assertTrue(Ble.indicates(gatt, Ble.uuid(0x1810), Ble.uuid(0x2A08)))
        Chat.tap(chat, "홈으로")

        // Cancelled on the monitor screen, the chat takes the values typed in and records them.
        val typed = Chat.openRecord(main, 52)
        Chat.pick(typed, "혈압계로 재기")
        val cancelled = Chat.started(typed, "ecw-sid-530")
        val monitor = Robolectric.buildActivity(OmronConnectActivity::class.java, Intent(cancelled.intent)).setup().get()
        monitor.findViewById<View>(R.id.btn_cancel).performClick()
        shadowOf(typed).receiveResult(cancelled.intent, shadowOf(monitor).resultCode, shadowOf(monitor).resultIntent)
        Chat.type(typed, "118")
        Chat.said(typed, "아래 혈압")
        Chat.type(typed, "76")
        Chat.said(typed, "혈압을 기록했어요.")
        val newest = user.care("GET", "report/RK/bloodpressure?limit=0").getAsJsonObject("report").getAsJsonArray("data")[0]
        // The typed values come back as a JSON array of doubles, so 118 reads as 118.0.
        assertEquals("[118.0,76.0]", newest.asJsonObject.get("value").toString())
    }

    companion object { const val MAC = "00:11:22:33:44:66" }
}
