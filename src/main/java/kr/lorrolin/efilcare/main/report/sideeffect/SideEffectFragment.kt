/*
 * Shows the side-effect entries of a report in a divider-separated list, and offers retry and
 * contact actions for failed loads, in the same way as the other report detail pages. The
 * inherited ReportDetailFragment holds the adapter, the paging state and the progress indicator,
 * and initViews binds them to the views of fragment_sub_sideeffect. Retrying does not fetch the
 * data here: it resets paging, shows progress and asks the parent ReportFragment to select
 * SIDEEFFECT again.
 */
package kr.lorrolin.efilcare.main.report.sideeffect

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

class SideEffectFragment : ReportDetailFragment<BaseView, Presenter<BaseView>>(), BaseView {
    override fun getLayoutId() = R.layout.fragment_sub_sideeffect
    override val homeView: SideEffectFragment = this
    /**
     * This is bound to this fragment as its view and initialized eagerly, before the fragment's
     * views exist.
     */
    override val controller: ReportPresenter = ReportPresenter(this)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Both error panels start hidden so the first screen shows the list area, and nothing in
        // this method makes them visible again.
        requireView().findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.send_email).setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("help@mail.example"))
            }
            if (intent.resolveActivity(activity?.packageManager) != null) {
                startActivity(intent)
            }
        }
        requireView().findViewById<TextView>(ViewIds.send_kakao).setOnClickListener {
            // Opens the channel page inside the app's WebViewActivity rather than in an outside
            // browser. The title comes from a string resource, so it follows the device language.
            var intent = Intent(activity, WebViewActivity::class.java).apply {
                putExtra("WEBVIEW_TITLE", this@SideEffectFragment.getString(R.string.server_error_check_kakao))
                putExtra("WEBVIEW_URL", "https://pf.kakao.com/_CHANNEL_ID")
                putExtra("WEBVIEW_HEADER", "")
            }
            this.startActivity(intent)
        }
        requireView().findViewById<Button>(ViewIds.btn_retry_network).setOnClickListener {
            resetPaging()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.SIDEEFFECT)
        }
        // A server-error retry follows exactly the same steps as a network retry, so both failures
        // recover the same way.
        requireView().findViewById<Button>(ViewIds.btn_retry_server).setOnClickListener {
            resetPaging()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.SIDEEFFECT)
        }
        // The adapter starts with an empty list and is stored in the inherited adapter field,
        // where the base class can reach it. The parent cast yields null when there is no parent
        // fragment.
        adapter = ReportDetailAdapter(parentFragment as ReportFragment?, requireView().findViewById(ViewIds.report_detail_recycler_view), activity as Activity, ArrayList<ReportDetailResponse.Report.Data>())
        requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).context)
        requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).adapter = adapter
        // The divider drawable is resolved against the list's own context, and the decoration is
        // skipped when the drawable is null.
        val dd = ContextCompat.getDrawable(requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).context, R.drawable.divider_report_detail)
        dd?.let {
            val dividerItemDecoration = DividerItemDecoration(requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(it)
            requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).addItemDecoration(dividerItemDecoration)
        }
    }
}
