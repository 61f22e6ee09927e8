package kr.lorrolin.efilcare.device

import android.content.Intent
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.chatui.Chat
import kr.lorrolin.efilcare.device.omron.OmronConnectActivity
import kr.lorrolin.efilcare.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BloodPressureJobTest {
    @Test fun aMonitorReadingGoesFromTheChatToTheRecord() {
        val main = Drive.signIn(Drive.newUser("surveyYN" to "Y")) as MainActivity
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
        shadowOf(chat).receiveResult(measuring.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        Chat.said(chat, "수축기 120 / 이완기 80 / 맥박 72")
        Chat.tap(chat, "홈으로")
    }

    companion object { const val MAC = "00:11:22:33:44:66" }
}
