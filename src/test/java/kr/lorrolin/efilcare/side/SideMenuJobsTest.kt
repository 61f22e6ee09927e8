/*
 * Exercises the side-menu screens for a newly signed-in user who has done the inquiry: push
 * settings, profile nickname, the web pages and the device list. openSideMenu signs in and opens
 * the drawer. tap clicks a drawer row, and start builds whatever activity the click started,
 * because the test must create each next screen itself. page fetches a web view screen's last
 * loaded address with its extra headers, so page text can be checked without running scripts.
 */
package kr.lorrolin.efilcare.side

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kr.lorrolin.efilcare.AppStartTest
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.chatui.ChatUiRecordActivity
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.data.local.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The side menu's jobs, from sign-in and the drawer against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SideMenuJobsTest {
    @Test fun pushSettingsChangedAndReopened() {
        val main = openSideMenu()
        val push = tap(main, R.id.side_pushsetup)
        for (box in listOf(R.id.check_weight, R.id.check_water)) {
            // Resetting makes the wait below accept only the toast from this box's click, not the
            // one left by the previous box.
            ShadowToast.reset()
            Drive.waitFor { push.findViewById<CheckBox>(box).takeIf { it.isChecked } }.performClick()
            Drive.waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == push.getString(R.string.pushsetup_off_noti) } }
        }
        push.finish()
        val again = tap(main, R.id.side_pushsetup)
        // Waiting on check_health shows the reopened screen has loaded the saved settings. Only
        // then does it check that weight and water stayed off and blood pressure stayed on.
        Drive.waitFor { again.findViewById<CheckBox>(R.id.check_health).takeIf { it.isChecked } }
        assertFalse(again.findViewById<CheckBox>(R.id.check_weight).isChecked)
        assertFalse(again.findViewById<CheckBox>(R.id.check_water).isChecked)
        assertTrue(again.findViewById<CheckBox>(R.id.check_blood_pressure).isChecked)
    }

    @Test fun profileRefusesTheEmptyNameAndKeepsANewOne() {
        val main = openSideMenu()
        val profile = tap(main, R.id.side_profile)
        // The wait ends once the screen has filled the field with "사용자".
        val name = Drive.waitFor { profile.findViewById<EditText>(R.id.side_profile_nickname).takeIf { it.text.toString() == "사용자" } }
        name.setText("")
        // The nickname is submitted through the keyboard's done action.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Drive.waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == profile.getString(R.string.profile_update_fail_invalid_nickname) } }
        name.setText("테스터") // the seed user's
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Drive.waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == profile.getString(R.string.profile_update_fail_same_nickname) } }
        name.setText("바뀐이름")
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The change is first checked in the UserRepository user, then on a reopened profile
        // screen.
        Drive.waitFor { UserRepository.getUser()?.svcNickname?.takeIf { it == "바뀐이름" } }
        profile.finish()
        val again = tap(main, R.id.side_profile)
        // ifEmpty { null } keeps the wait going while the field is still blank.
        assertEquals("바뀐이름", Drive.waitFor { again.findViewById<EditText>(R.id.side_profile_nickname).text.toString().ifEmpty { null } })
    }

    @Test fun noticeFaqAndCareApiPagesOpen() {
        val main = openSideMenu()
        val notices = tap(main, R.id.side_notice)
        assertTrue(page(tapFirstRow(notices, R.id.rv_notice_list)).contains("리포트에서 한 주의 기록을 모아 볼 수 있어요"))
        val faq = tap(main, R.id.side_faq)
        assertTrue(page(tapFirstRow(faq, R.id.rv_faq_list)).contains("체중계에 올라가 화면이 켜진 뒤"))
        assertTrue(page(tap(main, R.id.side_licenses)).contains("Retrofit"))
        val profile = tap(main, R.id.side_my_life_info)
        assertTrue(page(profile).contains("사용자"))

        // The page's bridge hands the token and record key to the care server's pages, not to a page it goes on to.
        val web = profile.findViewById<WebView>(R.id.webview)
        val bridge = shadowOf(web).getJavascriptInterface("efil") as WebViewActivity.JavascriptBridge
        assertEquals(UserRepository.getUser()!!.accessToken to UserRepository.getUser()!!.recordkey, bridge.accessToken to bridge.recordkey())
        // Starting a page at any other address must clear both values to empty strings.
        shadowOf(web).webViewClient.onPageStarted(web, "https://elsewhere.example/", null)
        assertEquals("" to "", bridge.accessToken to bridge.recordkey())
    }

    @Test fun deviceRowsOpenTheChatForTheirDevice() {
        val main = openSideMenu()
        // Each pair links a row index to the chat category its button must start; for example, row
        // 1 must start ChatUiRecordActivity with category 52.
        for ((row, category) in listOf(0 to 53, 1 to 52, 2 to 54)) {
            val devices = tap(main, R.id.side_device)
            val list = devices.findViewById<ListView>(R.id.side_device_list)
            // The row is built straight from the adapter, so no layout pass is needed to reach its
            // button.
            list.adapter.getView(row, null, list).findViewById<Button>(R.id.side_device_connect_btn).performClick()
            val chat = AppStartTest.waitForStart(devices, 5_000)!!
            assertEquals(ChatUiRecordActivity::class.java.name, chat.component!!.className)
            // The -1 default makes the check fail if the intent carries no category.
            assertEquals(category, chat.getIntExtra("category", -1))
        }
    }

    companion object {
        /** Signs a new user who has done the inquiry in and opens the drawer from the home tab's menu button. */
        fun openSideMenu(): Activity {
            val main = Drive.signIn(Drive.newUser("surveyYN" to "Y"))
            Drive.waitFor { main.findViewById<View>(R.id.btn_drawer) }.performClick()
            val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
            // The drawer opens by animation. Forty rounds of computeScroll with 16 ms of
            // main-looper time each (640 ms in all) step it until it is fully open.
            repeat(40) { drawer.computeScroll(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
            assertTrue(drawer.isDrawerOpen(GravityCompat.START))
            return main
        }

        /** Taps a side-menu row and opens the screen it starts. */
        fun tap(main: Activity, row: Int): Activity {
            main.findViewById<View>(row).performClick()
            return start(main)
        }

        fun start(from: Activity): Activity {
            // Waits up to 10 000 ms for from to start an activity and fails if nothing starts.
            // Otherwise the started intent is built into a live activity with Drive.open.
            val next = AppStartTest.waitForStart(from, 10_000) ?: throw AssertionError("nothing started")
            return Drive.open(next).get()
        }

        private fun tapFirstRow(screen: Activity, list: Int): Activity {
            val rows = screen.findViewById<ListView>(list)
            // The rows arrive after loading, so the click waits until the adapter holds at least
            // one.
            Drive.waitFor { rows.adapter.count.takeIf { it > 0 } }
            // Clicks row 0 with id 0, as the list's item-click listener would receive it.
            rows.performItemClick(rows.adapter.getView(0, null, rows), 0, 0)
            return start(screen)
        }

        /** What the web view screen loads: its address fetched from the stand-in with the headers it sends (no script runs here). */
        fun page(web: Activity): String {
            val view = shadowOf(web.findViewById<WebView>(R.id.webview))
            assertTrue(web is WebViewActivity)
            val connection = URL(view.lastLoadedUrl).openConnection() as HttpURLConnection
            view.lastAdditionalHttpHeaders?.forEach { (k, v) -> connection.setRequestProperty(k, v) }
            return connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        }
    }
}
