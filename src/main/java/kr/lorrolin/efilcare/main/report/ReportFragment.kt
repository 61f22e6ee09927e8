/*
 * Hosts the report tab: a pager of thirteen pages, a TabLayout whose positions match KINDS, and a
 * week bar shown only on the summary page. selectReportType is the single path for changing or
 * reloading a page. It keeps the tab and the pager in step, resets the page, shows its progress
 * and asks ReportPresenter2 to load. The presenter's answers come back through the ReportView
 * methods, which route each one to the page of its kind. The chosen position and the live instance
 * sit in the companion, so setReportType can pick a page before the tab exists or while it is
 * shown.
 */
package kr.lorrolin.efilcare.main.report

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import java.io.IOException
import java.util.Calendar
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseMvpFragment
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.constant.HealthRecordKind.*
import kr.lorrolin.efilcare.data.remote.ResponseStatusCode
import kr.lorrolin.efilcare.data.remote.model.response.ReportDeleteResponse
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.data.remote.model.response.ReportMainResponse
import kr.lorrolin.efilcare.main.report.adapter.EmotionFragment
import kr.lorrolin.efilcare.main.report.adapter2.SubReportFragment
import kr.lorrolin.efilcare.main.report.bloodpressure.BloodPressureFragment
import kr.lorrolin.efilcare.main.report.detail.BloodSugarReportFragment
import kr.lorrolin.efilcare.main.report.detail2.ReportDetailFragment
import kr.lorrolin.efilcare.main.report.detail3.EdemaReportFragment
import kr.lorrolin.efilcare.main.report.detail4.ExerciseFragment
import kr.lorrolin.efilcare.main.report.detail5.SubNoteFragment
import kr.lorrolin.efilcare.main.report.detail6.ThermoFragment
import kr.lorrolin.efilcare.main.report.meal.MealReportFragment
import kr.lorrolin.efilcare.main.report.pain.SubPainFragment
import kr.lorrolin.efilcare.main.report.sideeffect.SideEffectFragment
import kr.lorrolin.efilcare.main.report.water.ReportWaterFragment
import kr.lorrolin.efilcare.main.report.weight.SubWeightFragment
import kr.lorrolin.efilcare.util.ToastUtils

/**
 * The report tab: a date bar for the weekly summary, one tab per record kind (positions are the
 * ReportType codes) and the pages behind them. It is the ReportView of its presenter and hands each
 * answer to the page of its kind.
 */
class ReportFragment : BaseMvpFragment<ReportView, ReportPresenter2>(), ReportView {
    /**
     * The presenter is created with the fragment and lives as long as it does; controller hands
     * out this same instance.
     */
    val presenter = ReportPresenter2(this)
    override val homeView: ReportView get() = this
    override val controller get() = presenter
    private lateinit var pagerAdapter: ReportPagerAdapter
    /**
     * Set by onPause and cleared in onDestroyView, so only a resume that follows a pause reloads
     * the page.
     */
    private var paused = false

    override fun getLayoutId() = R.layout.fragment_report

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // The pages must stay in the same order as KINDS and the report_tab_titles array, because
        // a tab position is used as both the page index and the KINDS index.
        pagerAdapter = ReportPagerAdapter(childFragmentManager, KINDS.size, SubReportFragment(), EmotionFragment(), ExerciseFragment(),
            MealReportFragment(), SubPainFragment(), SideEffectFragment(), EdemaReportFragment(), BloodSugarReportFragment(),
            BloodPressureFragment(), ThermoFragment(), SubWeightFragment(), ReportWaterFragment(), SubNoteFragment())
        // With the limit at the page count, the pager keeps every page created, so page() usually
        // finds a view for any index.
        view.findViewById<ReportViewPager>(R.id.report_view_pager).apply { adapter = pagerAdapter; offscreenPageLimit = KINDS.size }
        val tabs = view.findViewById<TabLayout>(R.id.report_tab_layout)
        // Tabs are added unselected, so the listener does not fire before current is set; the
        // select at the end of initViews triggers the first load.
        resources.getStringArray(R.array.report_tab_titles).forEach { tabs.addTab(tabs.newTab().setText(it), false) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = selectReportType(KINDS[tab.position])
            // Tapping the shown tab again reloads its page from the start.
            override fun onTabReselected(tab: TabLayout.Tab) = selectReportType(KINDS[tab.position])
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
        })
        view.findViewById<View>(R.id.date_btn_left).setOnClickListener { presenter.loadPreviousWeek() }
        view.findViewById<View>(R.id.date_btn_right).setOnClickListener { presenter.loadNextWeek() }
        // Set before the first selection, so a setReportType call from outside now reaches this
        // instance.
        current = this
        // Opens the position last stored in the companion; if no tab exists at that position,
        // nothing is selected or loaded.
        tabs.getTabAt(reportType)?.select()
    }

    /** Coming back to the tab reloads the page it shows, as home reloads when it is shown. */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only once resumed: before that, initViews or onResume loads the page instead.
        if (isVisibleToUser && isResumed) selectReportType(KINDS[reportType])
    }

    /** Coming back to the main screen reloads the shown page too, as home reloads on resume. The
     *  first resume after initViews skips it, since initViews has just loaded the page. */
    override fun onResume() {
        super.onResume()
        // paused is false on the first resume after initViews, so the page just loaded there is
        // not loaded twice.
        if (userVisibleHint && paused) selectReportType(KINDS[reportType])
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onDestroyView() {
        // Reset so the first resume of a recreated view again skips the reload.
        paused = false
        // Cleared only when it still points here, so a newer instance that has already registered
        // keeps its place.
        if (current === this) current = null
        super.onDestroyView()
    }

    /** Shows the page of the kind and loads it from its first page (the summary: this week). */
    fun selectReportType(kind: HealthRecordKind) {
        // The index is the kind's position in KINDS, which is also its tab and page.
        val index = KINDS.indexOf(kind)
        // With no view there is nothing to select or load, and the request is dropped.
        val tabs = view?.findViewById<TabLayout>(R.id.report_tab_layout) ?: return
        // Selecting another tab comes back here through the tab listener.
        if (tabs.selectedTabPosition != index) return tabs.getTabAt(index)!!.select()
        // Stored in the companion, so setUserVisibleHint, onResume and a rebuilt view all return
        // to this page.
        reportType = index
        view?.findViewById<ReportViewPager>(R.id.report_view_pager)?.currentItem = index
        setDateLayoutVisible(kind == REPORT)
        // A page whose view does not exist yet, or whose type is not listed here, gets no reset or
        // progress.
        when (val page = page(index)) {
            is SubReportFragment -> page.setProgressVisible(true)
            is ReportDetailFragment<*, *> -> { page.resetAdapterPage(); page.showProgress(true) }
            is ExerciseFragment -> { page.resetAdapter(); page.showProgress(true) }
            is MealReportFragment -> { page.resetAdapter(); page.showProgress(true) }
            is ReportWaterFragment -> { page.resetAdapter(); page.showProgress(true) }
        }
        // The summary loads this week; every other kind loads from its first page, 0.
        if (kind == REPORT) presenter.loadThisWeek() else presenter.loadReportDetail(kind, 0)
    }

    /**
     * The page at the index once its view exists (pages check their own state after that). After a
     * restore the pager shows the restored page (tagged by FragmentPagerAdapter), not the new one.
     */
    private fun page(index: Int) = (childFragmentManager.findFragmentByTag("android:switcher:${R.id.report_view_pager}:$index")
        ?: pagerAdapter.getItem(index)).takeIf { it.view != null }

    fun setDateLayoutVisible(visible: Boolean) {
        // The date bar is looked up on each call and left alone when the view is gone.
        view?.findViewById<View>(R.id.date_layout)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showReportMain(response: ReportMainResponse) {
        // The presenter's calendar holds the week it loaded, so the label follows previous and
        // next week.
        val calendar = presenter.calendar
        // Calendar months start at 0, hence the +1: MONTH 0 shows as 1.
        view?.findViewById<TextView>(R.id.date_text)?.text = getString(R.string.report_date_week,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.WEEK_OF_MONTH))
        // "N" makes an arrow INVISIBLE rather than GONE, so it keeps its space and the date text
        // does not move.
        view?.findViewById<View>(R.id.date_btn_left)?.visibility = if (response.report.prevYn == "N") View.INVISIBLE else View.VISIBLE
        view?.findViewById<View>(R.id.date_btn_right)?.visibility = if (response.report.nextYn == "N") View.INVISIBLE else View.VISIBLE
        (page(0) as SubReportFragment?)?.apply { setProgressVisible(false); showReport(response) }
    }

    /** Offline: the page of the kind shows its network panel. */
    override fun showReportItem(kind: HealthRecordKind) = showPageError(kind, true)

    /**
     * The page is chosen by the kind's position, which is the same index selectReportType used.
     */
    override fun showReportDetail(kind: HealthRecordKind, kindId: Int, response: ReportDetailResponse) {
        when (val page = page(KINDS.indexOf(kind))) {
            is ReportDetailFragment<*, *> -> page.showReport(kind, kindId, response)
            is ExerciseFragment -> page.showReport(kind, kindId, response)
            is MealReportFragment -> page.showReport(kind, kindId, response)
            is ReportWaterFragment -> page.showReportDetail(kind, kindId, response)
        }
        // Progress is hidden only after the page has its data.
        showReportEnd(kind)
    }

    /**
     * An IOException counts as a network failure; any other throwable shows the server error.
     */
    override fun showReportError(kind: HealthRecordKind, t: Throwable) = showPageError(kind, t is IOException)

    /**
     * Uses the same page lookup as the answers, so a page with no view shows nothing.
     */
    private fun showPageError(kind: HealthRecordKind, network: Boolean) {
        when (val page = page(KINDS.indexOf(kind))) {
            is SubReportFragment -> if (network) page.showNetworkError() else page.showServerError()
            is ReportDetailFragment<*, *> -> if (network) page.showNetworkError() else page.showServerError()
            is ExerciseFragment -> if (network) page.showNetworkError() else page.showServerError()
            is MealReportFragment -> if (network) page.showNetworkError() else page.showServerError()
            is ReportWaterFragment -> if (network) page.showNetworkError() else page.showServerError()
        }
    }

    /** A deleted record reloads its page; a refusal shows the server's message. */
    override fun showDeleteResult(kindId: HealthRecordKind, response: ReportDeleteResponse) {
        // A success runs the whole selection again: that kind's tab is selected and its page is
        // reset and loaded from the start.
        if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) selectReportType(kindId)
        else activity?.let { ToastUtils.showToast(it, response.responseStatus.message) }
    }

    override fun showReportEnd(kind: HealthRecordKind) {
        // Shared by the detail answer and by the presenter, so every load ends with the progress
        // hidden.
        when (val page = page(KINDS.indexOf(kind))) {
            is SubReportFragment -> page.setProgressVisible(false)
            is ReportDetailFragment<*, *> -> page.showProgress(false)
            is ExerciseFragment -> page.showProgress(false)
            is MealReportFragment -> page.showProgress(false)
            is ReportWaterFragment -> page.showProgress(false)
        }
    }

    companion object {
        /** The record kind of each page, in ReportType code order. */
        private val KINDS = arrayOf(REPORT, EMOTION, EXERCISE, MEAL, PAIN, SIDEEFFECT, EDEMA, BLOOD_SUGAR, BLOOD_PRESSURE,
            TEMPERATURE, WEIGHT, WATER, NOTE)
        /**
         * Lives in the companion, so the chosen page outlasts the fragment and its view.
         */
        private var reportType = 0
        /**
         * The instance whose view is live, if any; setReportType reaches the page through it.
         */
        private var current: ReportFragment? = null

        /** Chooses the page (a ReportType code) shown now, or when the tab is next built. */
        @JvmStatic
        fun setReportType(type: Int) {
            // Stored first, so initViews opens this page if no tab is live yet. type must be
            // between 0 and 12.
            reportType = type
            // The safe call skips KINDS[type] when no instance is live; otherwise the page is
            // selected and loaded at once.
            current?.selectReportType(KINDS[type])
        }
    }
}
