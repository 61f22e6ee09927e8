/*
 * Displays the water-intake report inside a parent ReportFragment by toggling the visibility of
 * four areas: the paged report list, a no-report panel, a network-error panel and a server-error
 * panel. onViewCreated builds a WaterDetailAdapter over the list and wires the contact and retry
 * buttons. Until then adapter is null, so every adapter?. call here does nothing. The parent is
 * expected to call showProgress, then showReportDetail for each fetched page, or one of the error
 * methods on failure. The retry buttons reset the adapter's paging and ask the parent to reload
 * the WATER type.
 */
package kr.lorrolin.efilcare.main.report.water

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
import java.util.ArrayList
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.util.ProfileImageHelper
import kr.lorrolin.efilcare.util.ToastUtils

/**
 * 레포트 수분 섭취량 프래그먼트 화면
 */
class ReportWaterFragment : Fragment() {

    /**
     * Calls the adapter's resetPageIndex; the retry buttons run it before re-requesting data.
     */
    fun resetAdapter() {
        adapter?.resetPageIndex()
    }

    /**
     * Renders one page of the response: reqPageIndex 0 replaces the goal and rows, and any other
     * index appends rows. reportYn "N" means the page has no data, and nextYn "N" means no further
     * page, which turns the adapter's footer off. Example: index 0 with reportYn Y and nextYn Y
     * shows the list with the footer on; then index 1 with reportYn Y and nextYn N appends the
     * rows and turns the footer off.
     */
    fun showReportDetail(
        reportType: HealthRecordKind,
        reqPageIndex: Int,
        reportDetailResponse: ReportDetailResponse
    ) {
        // Returns before any view work when ProfileImageHelper reports the fragment not ready,
        // since requireView throws if the fragment has no view.
        if (!ProfileImageHelper.isFragmentReady(this)) return

        // Any response that reaches this point clears earlier error panels before the content is
        // chosen.
        requireView().findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.GONE

        val report = reportDetailResponse.report

        // A response without a report body is shown as a server failure; the list and the
        // no-report panel keep their previous visibility.
        if (report == null) {
            Logger.e("report is null !!!!!!!!!!")
            requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.VISIBLE
            return
        }

        if (reqPageIndex == 0) {    //첫 페이지 요청

            // No report on the first page hides the list entirely and shows the no-report panel
            // without a footer.
            if (report.reportYn == "N") {
                adapter?.setHasFooter(false)
                requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.layout_no_report).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.layout_no_report).visibility = View.GONE

                // The daily goal from report.standard is set together with the first page's water
                // rows, then the whole list is redrawn.
                adapter?.setDailyGoal(report.standard)
                adapter?.setWaterData(report.dataWater)
                adapter?.notifyDataSetChanged()

                // The footer stays on for any nextYn value other than "N".
                if (report.nextYn == "N") {
                    adapter?.setHasFooter(false)
                } else {
                    adapter?.setHasFooter(true)
                }
            }
        } else {    //다음페이지 요청

            // An empty later page keeps the rows already shown and only tells the user there is no
            // more data; the toast text falls back to an empty string when context is null.
            if (report.reportYn == "N") {
                activity?.let { ToastUtils.showToast(it, context?.getString(R.string.report_more_no_data) ?: "") }
                adapter?.setHasFooter(false)
            } else {
                // Later pages are added after the existing rows instead of replacing them.
                adapter?.appendData(report.dataWater)
                adapter?.notifyDataSetChanged()

                if (report.nextYn == "N") {
                    adapter?.setHasFooter(false)
                } else {
                    adapter?.setHasFooter(true)
                }
            }
        }
    }

    /**
     * Uses view?. rather than requireView, so it does nothing when called before the view exists
     * or after it is destroyed.
     */
    fun showProgress(show: Boolean) {
        val progressBar = view?.findViewById<ProgressBar>(ViewIds.report_progressbar)
        if (progressBar != null) {
            if (show) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Hides the progress bar, the list and the no-report panel and leaves only the server-error
     * panel visible; showNetworkError below does the same for the network panel.
     */
    fun showServerError() {
        if (!ProfileImageHelper.isFragmentReady(this)) return

        showProgress(false)

        requireView().findViewById<LinearLayout>(ViewIds.layout_no_report).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.VISIBLE
    }

    fun showNetworkError() {
        if (!ProfileImageHelper.isFragmentReady(this)) return

        showProgress(false)

        requireView().findViewById<LinearLayout>(ViewIds.layout_no_report).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.GONE
    }

    //////////////////////////////////////////// fragment ///////////////////////////////////////////////////////////

    private var adapter: WaterDetailAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_sub_water, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both error panels start hidden, so only the content area shows on first display.
        requireView().findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.GONE

        //이메일 보내기
        requireView().findViewById<TextView>(ViewIds.send_email).setOnClickListener {
            // ACTION_SENDTO with a mailto: URI restricts the choice to email apps and prefills the
            // support recipient.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            }

            // The intent starts only when an installed activity can handle it; otherwise
            // startActivity would throw ActivityNotFoundException.
            if (intent.resolveActivity(activity?.packageManager) != null) { // Activity 처리시
                startActivity(intent)
            }
        }

        //카카오톡 열기
        requireView().findViewById<TextView>(ViewIds.send_kakao).setOnClickListener {
            // Opens the support chat page in the app's WebViewActivity and passes the title, the
            // page address and an empty header as string extras.
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
            intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_ExampleCh")
            intent.putExtra("WEBVIEW_HEADER", "")
            startActivity(intent)
        }

        //다시시도
        requireView().findViewById<Button>(ViewIds.btn_retry_network).setOnClickListener {
            // Clears the adapter's paging state and shows the progress bar before the parent
            // reloads the water report; both retry buttons run the same steps.
            resetAdapter()
            showProgress(true)

            // When there is no parent fragment, the cast yields null and no reload is requested.
            val reportFragment = parentFragment as ReportFragment?
            reportFragment?.selectReportType(HealthRecordKind.WATER)
        }

        //다시시도
        requireView().findViewById<Button>(ViewIds.btn_retry_server).setOnClickListener {
            resetAdapter()
            showProgress(true)

            val reportFragment = parentFragment as ReportFragment?
            reportFragment?.selectReportType(HealthRecordKind.WATER)
        }

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view)

        // The adapter starts with an empty list and is filled only through showReportDetail; it
        // also receives the parent fragment, the list view and the host activity.
        adapter = WaterDetailAdapter(
            parentFragment as ReportFragment?,
            recyclerView,
            activity as Activity,
            ArrayList()
        )

        // The list needs a layout manager before it can lay out any rows; a linear one stacks them
        // vertically.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).adapter = adapter

        // The divider decoration is added only when the drawable resolves; a null drawable leaves
        // the list without dividers.
        val divider = ContextCompat.getDrawable(recyclerView.context, R.drawable.divider_report_detail)
        if (divider != null) {
            val decoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
            decoration.setDrawable(divider)
            requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).addItemDecoration(decoration)
        }
    }
}
