/*
 * Shows a meal report as a list inside a parent ReportFragment, with panels for an empty report,
 * network errors and server errors. The parent feeds results in through showReport. A dateType of
 * 0 replaces the list held by MealReportAdapter, and any other value appends to it. The adapter's
 * footer is shown or hidden from the response's nextYn flag. The retry buttons reset the adapter's
 * page count, show the progress bar and ask the parent to select MEAL again. The adapter is only
 * assigned in onViewCreated, so the other methods depend on the view having been created.
 */
package kr.lorrolin.efilcare.main.report.meal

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
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.util.ToastUtils
import kr.lorrolin.efilcare.util.ProfileImageHelper

class MealReportFragment : Fragment() {

    /**
     * Assigned in onViewCreated and never replaced; holds the meal rows in mMealData and controls
     * the footer shown below them.
     */
    private lateinit var recyclerViewAdapter: MealReportAdapter

    /**
     * Used by the retry buttons so paging starts over before a reload; because the adapter is
     * lateinit, calling this before onViewCreated throws UninitializedPropertyAccessException.
     */
    fun resetAdapter() {
        recyclerViewAdapter.resetPageCount()
    }

    /**
     * A dateType of 0 treats the response as a first page, while any other value treats it as a
     * further page. A reportYn of "N" and a nextYn of "N" decide, respectively, whether rows are
     * drawn and whether the footer stays visible.
     */
    fun showReport(reportType: HealthRecordKind, dateType: Int, reportDetailResponse: ReportDetailResponse) {
        // Skip drawing when the fragment is not ready
        if (!ProfileImageHelper.isFragmentReady(this)) {
            return
        }

        // Both error panels are hidden first, so a good response after an earlier failure clears
        // them.
        requireView().findViewById<LinearLayout>(R.id.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_server_check).visibility = View.GONE

        // A missing report is shown as a server error; the list and the no-report panel keep
        // whatever visibility they had.
        if (reportDetailResponse.report == null) {
            Logger.e("report is null !!!!!!!!!!")
            requireView().findViewById<LinearLayout>(R.id.layout_server_check).visibility = View.VISIBLE
            return
        }

        // For example, a first page with reportYn "Y" and nextYn "N" shows exactly its dataMeal
        // rows with no footer.
        if (dateType == 0) {
            if(reportDetailResponse.report.reportYn == "N"){
                recyclerViewAdapter.setFooterVisible(false)
                requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_no_report).visibility = View.VISIBLE
            }else{
                requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_no_report).visibility = View.GONE

                // toMutableList builds a new list, so earlier pages are dropped rather than kept.
                recyclerViewAdapter.mMealData = reportDetailResponse.report.dataMeal.toMutableList()
                recyclerViewAdapter.notifyDataSetChanged()

                if(reportDetailResponse.report.nextYn=="N") recyclerViewAdapter.setFooterVisible(false)
                else recyclerViewAdapter.setFooterVisible(true)
            }
        } else {
            // A further page with reportYn "N" leaves the rows already shown in place, shows a
            // toast and hides the footer.
            if(reportDetailResponse.report.reportYn == "N") {
                // An empty message is used when the context is no longer available.
                activity?.let { ToastUtils.showToast(it, context?.getString(R.string.report_more_no_data) ?: "") }
                recyclerViewAdapter.setFooterVisible(false)
            } else {
                // Appends this page's meals after those already shown.
                recyclerViewAdapter.addMeals(reportDetailResponse.report.dataMeal)
                recyclerViewAdapter.notifyDataSetChanged()

                // Any nextYn other than "N", including null, keeps the footer visible.
                if(reportDetailResponse.report.nextYn=="N") recyclerViewAdapter.setFooterVisible(false)
                else recyclerViewAdapter.setFooterVisible(true)
            }
        }
    }

    fun showProgress(show: Boolean) {
        // Stop when the view is not found
        val progressBar = view?.findViewById<ProgressBar>(R.id.report_progressbar)
        if (progressBar == null) return

        if (show) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Hides the progress bar, the list and the no-report panel so that only the server error panel
     * remains; showNetworkError does the same with the network panel.
     */
    fun showServerError() {
        if (!ProfileImageHelper.isFragmentReady(this)) return
        showProgress(false)
        requireView().findViewById<LinearLayout>(R.id.layout_no_report).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_server_check).visibility = View.VISIBLE
    }

    fun showNetworkError() {
        if (!ProfileImageHelper.isFragmentReady(this)) return
        showProgress(false)
        requireView().findViewById<LinearLayout>(R.id.layout_no_report).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_network_check).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layout_server_check).visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sub_meal, container, false)
    }

    /**
     * Both error panels start hidden; the contact and retry buttons are wired before the adapter
     * and list are built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_server_check).visibility = View.GONE

        // Builds a mailto intent addressed to support; it is started only when some app can
        // resolve it.
        requireView().findViewById<TextView>(R.id.send_email).setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("help@support.example"))
            }
            if (intent.resolveActivity(activity?.packageManager) != null) {
                startActivity(intent)
            }
        }

        // Opens WebViewActivity with a title, a URL and an empty header passed as extras.
        requireView().findViewById<TextView>(R.id.send_kakao).setOnClickListener {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
            val kakaoUrl = "https://pf.kakao.com/_channel"
            intent.putExtra("WEBVIEW_URL", kakaoUrl)
            intent.putExtra("WEBVIEW_HEADER", "")
            startActivity(intent)
        }

        // Both retry buttons behave the same way; no reload is requested when there is no parent
        // fragment.
        requireView().findViewById<Button>(R.id.btn_retry_network).setOnClickListener {
            resetAdapter()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.MEAL)
        }

        requireView().findViewById<Button>(R.id.btn_retry_server).setOnClickListener {
            resetAdapter()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.MEAL)
        }

        // The adapter starts with an empty list and receives the parent fragment, the list view
        // and the activity.
        recyclerViewAdapter = MealReportAdapter(parentFragment as ReportFragment?, requireView().findViewById(R.id.report_detail_recycler_view), activity as Activity, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).context)
        requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).adapter = recyclerViewAdapter

        // The divider decoration is added only when the drawable resolves; otherwise the list has
        // no dividers.
        val drawable = ContextCompat.getDrawable(requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).context, R.drawable.divider_report_detail)
        if (drawable != null) {
            val dividerItemDecoration = DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(drawable)
            requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).addItemDecoration(dividerItemDecoration)
        }
    }
}
