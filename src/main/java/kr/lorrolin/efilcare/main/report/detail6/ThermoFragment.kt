/*
 * Shows the temperature entries of a report as a vertical list with dividers, and offers retry and
 * contact actions for when loading fails. The base ReportDetailFragment supplies the layout hook,
 * the shared adapter field, paging reset and the progress indicator, and initViews connects them
 * to the views of fragment_sub_thermo. Both retry buttons reset paging, show progress and ask the
 * parent ReportFragment to select the TEMPERATURE report type again, so the reload runs through
 * the parent.
 */
package kr.lorrolin.efilcare.main.report.detail6

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.base.Presenter
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.main.report.ReportPresenter
import kr.lorrolin.efilcare.main.report.detail2.ReportDetailFragment

class ThermoFragment : ReportDetailFragment<BaseView, Presenter<BaseView>>(), BaseView {
    override fun getLayoutId() = R.layout.fragment_sub_thermo
    override val homeView: ThermoFragment = this
    /**
     * The presenter is created when the fragment is constructed, with this fragment as its view,
     * so it already exists when initViews runs.
     */
    override val controller: ReportPresenter = ReportPresenter(this)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.send_email).setOnClickListener {
            // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. The
            // recipient is passed in EXTRA_EMAIL as an array because that extra takes a list of
            // addresses.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("help@mail.example"))
            }
            // When no installed app can handle the intent, resolveActivity returns null and the
            // tap does nothing instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(activity?.packageManager) != null) {
                startActivity(intent)
            }
        }
        requireView().findViewById<TextView>(ViewIds.send_kakao).setOnClickListener {
            var intent = Intent(activity, WebViewActivity::class.java).apply {
                putExtra("WEBVIEW_TITLE", this@ThermoFragment.getString(R.string.server_error_check_kakao))
                putExtra("WEBVIEW_URL", "https://pf.kakao.com/_CHANNEL_ID")
                putExtra("WEBVIEW_HEADER", "")
            }
            this.startActivity(intent)
        }
        requireView().findViewById<Button>(ViewIds.btn_retry_network).setOnClickListener {
            // Paging is reset first so that the reload starts again from the first page, and the
            // progress indicator covers the wait until the parent delivers new data.
            resetPaging()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.TEMPERATURE)
        }
        requireView().findViewById<Button>(ViewIds.btn_retry_server).setOnClickListener {
            resetPaging()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.TEMPERATURE)
        }
        adapter = ReportDetailAdapter(parentFragment as ReportFragment?, requireView().findViewById(ViewIds.report_detail_recycler_view), activity as Activity, ArrayList<ReportDetailResponse.Report.Data>())
        // A RecyclerView without a layout manager lays out no rows, and LinearLayoutManager's
        // default orientation gives a vertical list.
        requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).context)
        requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).adapter = adapter
        // The divider is added only when the drawable resolves, and a null drawable leaves the
        // list without separators.
        val dd = ContextCompat.getDrawable(requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).context, R.drawable.divider_report_detail)
        dd?.let {
            val dividerItemDecoration = DividerItemDecoration(requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(it)
            requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).addItemDecoration(dividerItemDecoration)
        }
    }
}
