/*
 * Drives the sub-pages of the main screen's report tab and checks the blood-pressure page.
 * ReportPage selects its sub-tab once when built, and then finds that page's RecyclerView again on
 * every read, so cards() and first() see the page after it reloads. tapMenuItem() finds the
 * ListView inside the newest popup window and clicks the item with a given id. The test seeds
 * twelve readings, checks paging by ten, deletes the newest and checks the reloaded page.
 */
package kr.lorrolin.efilcare.main.report

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.constant.MainTab
import kr.lorrolin.efilcare.main.MainActivity
import kr.lorrolin.efilcare.main.StandInUser
import kr.lorrolin.efilcare.main.rows
import kr.lorrolin.efilcare.main.tapTab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens a sub-tab (0 the weekly report) of the main screen's report tab and reads its cards. */
class ReportPage(val main: MainActivity, val tab: Int) {
    init {
        tapTab(main, MainTab.REPORT.code)
        // Waits for the ReportFragment's view to exist before its sub-tab can be selected.
        val report = Drive.waitFor { main.supportFragmentManager.fragments.filterIsInstance<ReportFragment>().firstOrNull()?.view }
        report.findViewById<TabLayout>(R.id.report_tab_layout).getTabAt(tab)!!.select()
    }

    /**
     * A getter, so each read looks the page up again; the tag has the form FragmentPagerAdapter
     * gives its fragments, android:switcher:pagerId:position.
     */
    private val list get() = main.supportFragmentManager.fragments.filterIsInstance<ReportFragment>().first()
        .childFragmentManager.fragments.first { it.tag == "android:switcher:${R.id.report_view_pager}:$tab" }.requireView()
        .findViewById<RecyclerView>(R.id.report_detail_recycler_view)

    /** The cards once the page shows [n] of them (the footer row apart). */
    fun cards(n: Int): List<View> = Drive.waitFor { rows(list).filter { it.findViewById<View>(R.id.btn_more_report) == null }.takeIf { it.size == n } }

    /** The newest card once the page has loaded. */
    fun first(): View = Drive.waitFor { rows(list).firstOrNull { it.findViewById<View>(R.id.btn_more_report) == null } }

    /**
     * The last row must be the footer, so this is only right once the page has loaded.
     */
    fun more() = rows(list).last().findViewById<View>(R.id.btn_more_report).performClick()

    fun text(card: View, id: Int) = card.findViewById<TextView>(id).text.toString()
}

/** Taps the item of the popup menu (an appcompat one, shown in a popup window) just opened. */
fun tapMenuItem(id: Int) {
    // Depth-first search for the first ListView under a view.
    fun listIn(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
    val list = listIn(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
    // Finds the adapter position whose MenuItem has this id; there is a NoSuchElementException if
    // none does.
    val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == id }
    // performItemClick calls the list's item click listener, as a tap on that row would.
    list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
}

@RunWith(RobolectricTestRunner::class)
class CategoryReportPageTest {
    @Test fun bloodPressurePageShowsValuesPagesByTenAndDeletes() {
        val user = StandInUser().surveyed()
        // Records 110/70 up to 121/81 in that order, so the newest, 121/81, is shown first.
        for (i in 0..11) user.record("blood_pressure", 2 to "직접 입력하기", "${110 + i}/${70 + i}")
        // Sub-tab 8 is the one whose cards carry the blood-pressure detail views read below.
        val page = ReportPage(Drive.signIn(user.userId) as MainActivity, 8)
        val first = page.cards(10)
        assertEquals(listOf("121 mmHg", "81 mmHg"), listOf(page.text(first[0], R.id.report_blood_pressure_detail_1), page.text(first[0], R.id.report_blood_pressure_detail_2)))
        page.more()
        assertEquals((121 downTo 110).map { "$it mmHg" }, page.cards(12).map { page.text(it, R.id.report_blood_pressure_detail_1) })

        // Deleting the newest record reloads the page without it.
        page.cards(12)[0].findViewById<View>(R.id.btn_report_detail_menu).performClick()
        // After the delete the page reloads to its first ten, now starting at 120.
        tapMenuItem(R.id.menu_01)
        assertEquals("120 mmHg", page.text(page.cards(10)[0], R.id.report_blood_pressure_detail_1))
        page.more()
        // Eleven readings remain after the newest is deleted.
        assertEquals(11, page.cards(11).size)
    }
}
