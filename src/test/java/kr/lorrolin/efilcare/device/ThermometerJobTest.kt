/*
 * Follows a thermometer reading from record chat 53 through pairing and back. After the connect
 * option is tapped, the pairing screen is built from the intent the chat started. The fake device
 * advertises 0x1809 and its row's connect button is pressed. The link offers the 0x1809 service
 * and the custom service. Once the screen finishes and its result reaches the chat, the device
 * sends on the custom characteristic and then a temperature frame, which the chat must show. Both
 * characteristics must have been set to indicate.
 */
package kr.lorrolin.efilcare.device

import android.content.Intent
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ListView
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.chatui.Chat
import kr.lorrolin.efilcare.device.thermo.EfilThermoConnectActivity
import kr.lorrolin.efilcare.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ThermometerJobTest {
    @Test fun aThermometerReadingGoesFromTheChatToTheRecord() {
        val main = Drive.signIn(Drive.newUser("surveyYN" to "Y")) as MainActivity
        Ble.on()
        val chat = Chat.openRecord(main, 53)
        Chat.pick(chat, "체온계로 재기")
        Chat.tap(chat, chat.getString(R.string.record_temperature_device_connect))
        val pairing = Chat.started(chat, "ecw-sid-510")
        val screen = Robolectric.buildActivity(EfilThermoConnectActivity::class.java, Intent(pairing.intent)).setup().get()
        Ble.advertise(MAC, 0x1809)
        connectButton(screen).performClick()
        val gatt = Ble.link(MAC, Ble.service(Ble.uuid(0x1809), Ble.uuid(0x2A1C)), Ble.service(CUSTOM_SERVICE, CUSTOM))
        Drive.waitFor { screen.isFinishing.takeIf { it } }
        shadowOf(chat).receiveResult(pairing.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

        Ble.send(gatt, CUSTOM_SERVICE, CUSTOM, 0x10)
        // Flags 0x00, then a little-endian mantissa 0x00016F = 367 and an exponent byte 0xFF = -1.
        // That gives 367 × 10⁻¹ = 36.7, the value the next line expects.
        Ble.send(gatt, Ble.uuid(0x1809), Ble.uuid(0x2A1C), 0x00, 0x6F, 0x01, 0x00, 0xFF)
        Chat.said(chat, "36.7℃")
        assertTrue(Ble.indicates(gatt, CUSTOM_SERVICE, CUSTOM) && Ble.indicates(gatt, Ble.uuid(0x1809), Ble.uuid(0x2A1C)))
        Chat.tap(chat, "홈으로")
    }

    companion object {
        const val MAC = "00:11:22:33:44:55"
        val CUSTOM_SERVICE: UUID = UUID.fromString("0bd51666-e7cb-469b-8e4d-2742f1ba77cc")
        val CUSTOM: UUID = UUID.fromString("f36f68d2-7a18-11e6-8b77-86f30ca893d3")

        fun connectButton(screen: Activity): Button = Drive.waitFor {
            val list = screen.findViewById<ListView>(R.id.device_list)
            // Measuring and laying out the list lets it create its row views for Chat.views to
            // search. This is redone on every retry, since the device row can appear later.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            Chat.views(list).filterIsInstance<Button>().firstOrNull { it.id == R.id.connect_device_btn }
        }
    }
}
