/*
 * Shows the exercise report as a paged list inside the parent ReportFragment, which fetches data
 * and calls showReport, showServerError or showNetworkError. The month argument of showReport
 * decides whether a response replaces the list (0) or adds a page to it (any other value). The
 * adapter is created in onViewCreated, so resetAdapter and the report path depend on the view
 * having been built first. The retry buttons clear the page state, show the progress bar and ask
 * the parent to reload the exercise report. Contact links on the error panels open an email app or
 * an in-app web page.
 */
package kr.lorrolin.efilcare.main.report.detail4

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.util.ProfileImageHelper
import kr.lorrolin.efilcare.util.ToastUtils
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.main.report.ReportFragment

class ExerciseFragment : Fragment() {
    /**
     * Set only in onViewCreated; using it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerViewAdapter: ReportDetailAdapter

    /**
     * Called before each retry, so the next response starts the list over instead of adding to
     * pages already shown.
     */
    fun resetAdapter() {
        recyclerViewAdapter.resetPageNumber()
    }

    /**
     * Entry point for loaded data. For example, month 0 with reportYn "Y" and nextYn "Y" shows the
     * list, replaces its data and turns the footer on. Month 2 with reportYn "N" shows a toast,
     * turns the footer off and keeps the pages already loaded.
     */
    fun showReport(reportType: HealthRecordKind, month: Int, reportDetailResponse: ReportDetailResponse) {
        // Returns early when the helper reports the fragment is not ready, so nothing on the view
        // is touched.
        if (!ProfileImageHelper.isFragmentReady(this)) return

        requireView().findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.GONE
        // A response with no report body is handled like a server failure, and only the server
        // panel is shown.
        if (reportDetailResponse.report == null) {
            Logger.e("report is null !!!!!!!!!!")
            requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.VISIBLE
            return
        }

        if (month == 0) {
            // A first page with no report swaps the list for the empty-state layout and turns the
            // footer off.
            if (reportDetailResponse.report.reportYn == "N"){
                recyclerViewAdapter.setShowFooter(false)
                requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.layout_no_report).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.layout_no_report).visibility = View.GONE
                recyclerViewAdapter.setShowFooter(false)
                // On a first page the data replaces whatever the adapter held before.
                recyclerViewAdapter.setExerciseData(reportDetailResponse.report.dataExercise)
                recyclerViewAdapter.notifyDataSetChanged()

                // The footer is shown for any nextYn other than "N", including null.
                if(reportDetailResponse.report.nextYn == "N") {
                    recyclerViewAdapter.setShowFooter(false)
                } else {
                    recyclerViewAdapter.setShowFooter(true)
                }
            }
        } else {
            if (reportDetailResponse.report.reportYn == "N") {
                activity?.let {
                    // The toast text falls back to an empty string if the context is already gone.
                    ToastUtils.showToast(it, context?.getString(R.string.report_more_no_data) ?: "")
                }
                recyclerViewAdapter.setShowFooter(false)
            } else {
                // Later pages are appended, so the list grows with each page the parent loads.
                recyclerViewAdapter.addPage(reportDetailResponse.report.dataExercise)
                recyclerViewAdapter.notifyDataSetChanged()
                if(reportDetailResponse.report.nextYn == "N") {
                    recyclerViewAdapter.setShowFooter(false)
                } else {
                    recyclerViewAdapter.setShowFooter(true)
                }
            }
        }
    }

    fun showProgress(show: Boolean) {
        // Reads the nullable view, so it does nothing when the view is gone or has no progress
        // bar.
        view?.findViewById<ProgressBar>(ViewIds.report_progressbar)?.let {
            if (show) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Shows only the server panel and hides the list, the empty state and the network panel, so
     * just one state is visible at a time.
     */
    fun showServerError() {
        if (!ProfileImageHelper.isFragmentReady(this)) return

        showProgress(false)
        requireView().findViewById<LinearLayout>(ViewIds.layout_no_report).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.VISIBLE
    }

    /**
     * Mirrors showServerError, with the network panel as the only visible state.
     */
    fun showNetworkError() {
        if (!ProfileImageHelper.isFragmentReady(this)) return

        showProgress(false)
        requireView().findViewById<LinearLayout>(ViewIds.layout_no_report).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sub_exercise, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both error panels start hidden, so a new view shows the list area until a load fails.
        requireView().findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.GONE

        requireView().findViewById<TextView>(ViewIds.send_email).setOnClickListener {
            val intentEmail = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("help@contact.example"))
            }
            // The intent is started only if an app can handle it; otherwise the tap is ignored.
            if (intentEmail.resolveActivity(activity?.packageManager)!=null) {
                this.startActivity(intentEmail)
            }
        }

        requireView().findViewById<TextView>(ViewIds.send_kakao).setOnClickListener {
            // Opens the support page inside WebViewActivity, with its title, address and an empty
            // header passed as extras.
            val intentKakaotalk = Intent(activity, WebViewActivity::class.java).apply {
                putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
                putExtra("WEBVIEW_URL", "https://pf.kakao.com/_exampleChannel")
                putExtra("WEBVIEW_HEADER", "")
            }
            this.startActivity(intentKakaotalk)
        }

        requireView().findViewById<Button>(ViewIds.btn_retry_network).setOnClickListener {
            // Page state is cleared before the reload, so the parent's next response is not added
            // to stale pages.
            resetAdapter()
            showProgress(true)

            /**
             * 운동 리포트 호출
             */
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.EXERCISE)
        }

        requireView().findViewById<Button>(ViewIds.btn_retry_server).setOnClickListener {
            resetAdapter()
            showProgress(true)

            /**
             * 운동 리포트 호출
             */
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.EXERCISE)
        }

        /* 리포트 RecyclerView */
        val reportFragment = parentFragment as ReportFragment?
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view)

        // The adapter starts with no pages; each page is a list of row groups, and each group is a
        // list of Data.
        recyclerViewAdapter = ReportDetailAdapter(reportFragment, recyclerView, activity as Activity, ArrayList<List<List<ReportDetailResponse.Report.Data>>>())

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = recyclerViewAdapter

        val divider = ContextCompat.getDrawable(recyclerView.context, R.drawable.divider_report_detail)
        // Item separators are added only if the drawable resolves.
        divider?.let {
            val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(it)
            recyclerView.addItemDecoration(dividerItemDecoration)
        }
    }
}
