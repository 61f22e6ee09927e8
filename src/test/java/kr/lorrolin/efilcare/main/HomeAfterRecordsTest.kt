/*
 * Seeds a surveyed user with a disease profile and one blood-pressure record, signs in, and checks
 * the home screen's top pager and its bottom banner. Each pager page is selected in turn. The
 * visible texts of every attached page are collected, the event picture is tapped where shown to
 * note the screen and URL it starts, and the service guide's page text is kept. Afterwards the
 * bottom banner is tapped until it opens its link.
 */
package kr.lorrolin.efilcare.main

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import kr.lorrolin.efilcare.BuildConfig
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.community.CommunityActivity
import kr.lorrolin.efilcare.side.SideMenuJobsTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeAfterRecordsTest {
    @Test fun homeShowsTheRecordSummaryPagesAndTheStandInBanner() {
        val user = StandInUser().surveyed()
        user.care("PUT", "app/RK/updateMyHealthProfile", mapOf("disease" to "TC"))
        user.record("blood_pressure", 2 to "직접 입력하기", "120/80")
        val main = Drive.signIn(user.userId) as MainActivity
        // Waits for more than three pages so that the pages built from the seeded records are
        // present before swiping.
        val pager = Drive.waitFor { main.findViewById<ViewPager>(R.id.main_top_message_viewpager).takeIf { (it.adapter?.count ?: 0) > 3 } }
        // Swipes through the top pages, reads each and taps its picture where it has one.
        val seen = HashSet<String>()
        val opened = HashSet<String>()
        var guide = ""
        for (i in 0 until pager.adapter!!.count) {
            pager.currentItem = i
            // rows() returns every page the pager has attached, not just the current one, so a
            // page can be read twice; the sets drop the repeats.
            rows(pager).forEach { page ->
                seen += shown(page)
                if (page.findViewById<View>(R.id.main_top_banner_event).visibility == View.VISIBLE) {
                    page.findViewById<ImageView>(R.id.iv_event).performClick()
                    // A CommunityActivity start has no WEBVIEW_URL extra, which is why " null" is
                    // expected for it below.
                    shadowOf(main).nextStartedActivity.let { opened += it.component!!.className + " " + it.getStringExtra("WEBVIEW_URL") }
                }
                page.findViewById<View>(R.id.main_top_banner_service_guide).takeIf { it.visibility == View.VISIBLE }?.let {
                    it.performClick()
                    // Opens the started screen and keeps its page text as read by
                    // SideMenuJobsTest.page.
                    guide = SideMenuJobsTest.page(Drive.open(shadowOf(main).nextStartedActivity).get())
                }
            }
        }
        assertTrue(seen.toString(), seen.containsAll(listOf("100", "오늘의 기록", "갑상선암", "1일째", "7")))
        assertTrue(guide, guide.contains("리포트에서 한 주의 기록을 모아 볼 수 있어요"))
        assertEquals(setOf(WebViewActivity::class.java.name + " " + BuildConfig.STUB_SERVER_URL + "og/campaign", CommunityActivity::class.java.name + " null"), opened)

        // The stand-in's banner image loads, and a tap then opens the banner's link.
        val banner = main.findViewById<ImageView>(R.id.bottom_banner)
        // Clicks on every poll, because a tap before the banner is ready starts nothing; only an
        // ACTION_VIEW start ends the wait.
        val link = Drive.waitFor { banner.performClick(); shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        assertEquals(BuildConfig.STUB_SERVER_URL + "og/campaign", link.dataString)
    }
}
