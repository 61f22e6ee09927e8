/*
 * Builds the weight report detail screen, driven by a ReportPresenter that is bound to this
 * fragment. On setup it hides the network and server error panels. It wires two contact actions
 * and two retry buttons. The retry buttons ask the parent ReportFragment to reload the WEIGHT
 * report. It then attaches a WeightDetailAdapter to the detail RecyclerView with a vertical layout
 * and an optional divider.
 */
package kr.lorrolin.efilcare.main.report.weight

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
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.main.report.ReportPresenter
import kr.lorrolin.efilcare.main.report.detail2.ReportDetailFragment

class SubWeightFragment : ReportDetailFragment<BaseView, Presenter<BaseView>>(), BaseView {

    override fun getLayoutId() = R.layout.fragment_sub_weight
    /**
     * The fragment serves as its own BaseView, and the presenter is created with this same
     * fragment.
     */
    override val homeView = this
    override val controller = ReportPresenter(this)

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        // Both error panels are hidden each time the views are initialized.
        requireView().findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.GONE

        // ACTION_SENDTO with a bare mailto: URI limits matching apps to email clients, and the
        // recipient must be passed as an array in EXTRA_EMAIL.
        requireView().findViewById<TextView>(ViewIds.send_email).setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("help@support.example"))
            }
            // When no app can handle the intent, the click does nothing instead of failing to
            // start an activity.
            if (intent.resolveActivity(activity?.packageManager) != null) {
                startActivity(intent)
            }
        }

        requireView().findViewById<TextView>(ViewIds.send_kakao).setOnClickListener {
            // WebViewActivity reads its title, URL and header from these three extras, and the
            // header is sent empty.
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
            intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_example")
            intent.putExtra("WEBVIEW_HEADER", "")
            startActivity(intent)
        }

        // Paging is reset and progress shown before the reload is requested. The cast yields null
        // when there is no parent fragment, so the call is then skipped. A parent of another type
        // would throw ClassCastException.
        requireView().findViewById<Button>(ViewIds.btn_retry_network).setOnClickListener {
            resetAdapterPage()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.WEIGHT)
        }

        // Behaves the same as the network retry button.
        requireView().findViewById<Button>(ViewIds.btn_retry_server).setOnClickListener {
            resetAdapterPage()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.WEIGHT)
        }

        // The adapter starts with an empty list. The cast of activity throws if the fragment has
        // no host activity at this point.
        adapter = WeightDetailAdapter(parentFragment as ReportFragment?, requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view), activity as Activity, arrayListOf())
        requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).context)
        requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).adapter = adapter

        val dividerDrawable = ContextCompat.getDrawable(requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).context,
                R.drawable
                        .divider_report_detail)
        // The divider is added only if the drawable resolves, so a missing drawable leaves the
        // list without separators.
        if(dividerDrawable != null) {
            val dividerDecoration = DividerItemDecoration(requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).context,
                    DividerItemDecoration.VERTICAL)
            dividerDecoration.setDrawable(dividerDrawable)
            requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).addItemDecoration(dividerDecoration)
        }
    }
}
