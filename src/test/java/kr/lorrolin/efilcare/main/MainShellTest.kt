/*
 * Signs in a surveyed user and walks the main screen's shell in one pass. It checks what each
 * bottom tab does and opens the side drawer with a hand-stepped animation. It then taps every
 * drawer row, expecting each one to start a screen or show a toast, and checks that back closes
 * the drawer and then needs two presses to leave. Last, a fresh MainActivity is signed out through
 * the result LoginSetupActivity returns.
 */
package kr.lorrolin.efilcare.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.StandInServers
import kr.lorrolin.efilcare.chatui.ChatUiInquiryActivity
import kr.lorrolin.efilcare.community.CommunityActivity
import kr.lorrolin.efilcare.constant.MainTab
import kr.lorrolin.efilcare.login.LoginActivity
import kr.lorrolin.efilcare.main.record.RecordDialog
import kr.lorrolin.efilcare.side.loginsetup.LoginSetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @Test fun tabsSideMenuBackTwiceAndSignOut() {
        val user = StandInUser().surveyed()
        val main = Drive.signIn(user.userId) as MainActivity
        val pager = main.findViewById<ViewPager>(R.id.main_tab_viewpager)
        // A visibility of 0 is View.VISIBLE; waiting for the grid means home has loaded before any
        // tab is tapped.
        Drive.waitFor { main.findViewById<android.view.View>(R.id.main_cube_gridview).takeIf { it.visibility == 0 } }
        // Pops the next started intent, so each call sees only what the last tap started, or null.
        fun started() = shadowOf(main).nextStartedActivity?.component?.className

        // Tabs: report and home are pages; talk and community open their screens; record opens its dialog.
        tapTab(main, MainTab.REPORT.code); assertEquals(MainTab.REPORT.code, pager.currentItem)
        tapTab(main, MainTab.HOME.code); assertEquals(MainTab.HOME.code, pager.currentItem)
        tapTab(main, MainTab.TALK.code); assertEquals(ChatUiInquiryActivity::class.java.name, started())
        tapTab(main, MainTab.COMMUNITY.code); assertEquals(CommunityActivity::class.java.name, started())
        tapTab(main, MainTab.RECORD.code); assertTrue(ShadowDialog.getLatestDialog() is RecordDialog)
        // Cancels the record dialog so later taps reach the main screen.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.main_record_cancel_btn).performClick()

        // The drawer opens from home, and each of its rows opens a screen or says why not.
        tapTab(main, MainTab.HOME.code)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        main.findViewById<android.view.View>(R.id.btn_drawer).performClick()
        // Steps the drawer's animation by hand: forty 16 ms frames, 640 ms in all, each running
        // the drawer's scroller and the main looper.
        repeat(40) { drawer.computeScroll(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START))
        // A user with no 119 number gets the 119 portal's registration page.
        main.findViewById<android.view.View>(R.id.side_119).performClick()
        // The expected URL ends in the recordkey that StandInServers holds for this user.
        assertEquals("https://portal.example/v/1.1/emergency/terms?recordkey=" + StandInServers.start().users[user.userId]!!.recordkey,
            shadowOf(main).nextStartedActivity.getStringExtra("WEBVIEW_URL"))
        val rows = listOf(R.id.side_profile, R.id.side_119, R.id.side_notice, R.id.side_faq, R.id.side_qna, R.id.side_service, R.id.side_privacy,
            R.id.side_login_option, R.id.side_my_life_info, R.id.side_myrelation, R.id.side_device, R.id.side_hospitalrecord, R.id.side_pushsetup,
            R.id.side_version, R.id.side_licenses, R.id.app_tracker, R.id.app_thermo, R.id.app_diet, R.id.app_aed)
        // Each row is tapped after clearing toasts, and pending looper work is run. A row is kept
        // as silent only if it neither started a screen nor showed a toast; reading
        // nextStartedActivity also pops the start, so the next row is judged alone.
        val silent = rows.filter { id ->
            ShadowToast.reset()
            main.findViewById<android.view.View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(main).nextStartedActivity == null && ShadowToast.getTextOfLatestToast() == null
        }
        // Ids are turned into entry names so that a failure names the rows that did nothing.
        assertEquals(emptyList<Int>(), silent.map { main.resources.getResourceEntryName(it) })

        // Back closes the drawer, then twice on home leaves.
        main.onBackPressed()
        // Lets the closing animation finish so the next back presses reach home's double-back
        // handling.
        repeat(40) { drawer.computeScroll(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        // The first back on home leaves the screen open; the second finishes it.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)

        // Sign-out from the login options goes back to the login screen.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        again.findViewById<android.view.View>(R.id.side_login_option).performClick()
        val options = shadowOf(again).nextStartedActivity
        assertEquals(LoginSetupActivity::class.java.name, options.component!!.className)
        // Feeds back the result LoginSetupActivity gives on sign-out, with signout set to true.
        shadowOf(again).receiveResult(options, Activity.RESULT_OK, Intent().putExtra("signout", true))
        assertEquals(LoginActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
    }
}
