/*
 * Fetches weekly health reports and report details, and deletes reports, passing results and
 * errors to a ReportView. The three week loaders share one Calendar: loadThisWeek creates it at
 * the current time, and the next and previous loaders shift it by seven days. Calling either of
 * those before loadThisWeek throws, because the lateinit field is still unset. Each request's
 * subscription is kept in disposables.
 */
package kr.lorrolin.efilcare.main.report

import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import kr.lorrolin.efilcare.config.NetworkState
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class ReportPresenter2(mView: ReportView) : ReportPresenterContract {

    override var view = mView
    override val disposables = CompositeDisposable()

    lateinit var calendar: Calendar

    fun loadThisWeek() {
        calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so one is added to give 1 to 12.
        val month = calendar.get(Calendar.MONTH) + 1
        val week = calendar.get(Calendar.WEEK_OF_MONTH)
        loadReport(year, month, week)
    }

    fun loadNextWeek() {
        // Stepping by days lets the date roll over months and years: day 29 of a 31-day month plus
        // 7 lands on day 5 of the next month, and year, month and week are then read afresh from
        // that date.
        calendar.add(Calendar.DATE, 7)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val week = calendar.get(Calendar.WEEK_OF_MONTH)
        loadReport(year, month, week)
    }

    fun loadPreviousWeek() {
        calendar.add(Calendar.DATE, -7)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val week = calendar.get(Calendar.WEEK_OF_MONTH)
        loadReport(year, month, week)
    }

    private fun loadReport(year: Int, month: Int, week: Int) {
        // With no network, no request is made and the view is told to show the report item
        // instead.
        if (NetworkState.isNetworkAvailable()) {
            val disposable =
                EfilCareAPI.requestReportMain(year, month, week,
                    { response -> view.showReportMain(response) },
                    {
                        view.showReportError(HealthRecordKind.REPORT, it)
                        view.showReportEnd(HealthRecordKind.REPORT)
                    })
            disposables.add(disposable)
        } else {
            view.showReportItem(HealthRecordKind.REPORT)
        }
    }

    fun loadReportDetail(reportType: HealthRecordKind, index: Int) {
        val disposable =
                EfilCareAPI.requestReportDetail(
                        reportType.label,
                        index,
                        { response -> view.showReportDetail(reportType, index, response) },
                        {
                            view.showReportError(reportType, it)
                            view.showReportEnd(reportType)
                        })
        disposables.add(disposable)
    }

    fun deleteReport(reportType: HealthRecordKind, reportId: String?) {
        val disposable =
                EfilCareAPI.requestReportDelete(
                        reportType.label,
                        reportId ?: "",
                        { response -> view.showDeleteResult(reportType, response) },
                        { view.showReportError(reportType, it) })
        disposables.add(disposable)
    }

}
