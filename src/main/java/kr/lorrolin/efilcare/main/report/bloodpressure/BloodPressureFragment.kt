/*
 * Shows the blood pressure detail list inside a parent ReportFragment. The fragment is its own
 * homeView, and its ReportPresenter, built at construction, is exposed as controller. initViews
 * hides the network and server error panels, hooks the contact links and retry buttons, and sets
 * up the RecyclerView with an empty BloodPressureReportAdapter, a vertical linear layout and a
 * divider. Both retry buttons go back through the parent, which reselects the blood pressure type.
 */
package kr.lorrolin.efilcare.main.report.bloodpressure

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
import java.util.ArrayList
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.base.Presenter
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.main.report.ReportPresenter
import kr.lorrolin.efilcare.main.report.detail2.ReportDetailFragment

class BloodPressureFragment : ReportDetailFragment<BaseView, Presenter<BaseView>>(), BaseView {

    private val self = this

    private val layoutId = R.layout.fragment_sub_blood_pressure
    override val homeView get() = self
    override fun getLayoutId() = layoutId
    override val controller get() = presenter


    private val presenter = ReportPresenter(this)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Both error panels start hidden; the retry buttons inside them are wired below.
        view.findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.GONE
        view.findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.GONE

        view.findViewById<TextView>(ViewIds.send_email).setOnClickListener {
            // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps. The intent is
            // started only when some activity resolves it, because starting an unresolved intent
            // throws ActivityNotFoundException.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("help@service.example"))
            // check application
            if (intent.resolveActivity(activity?.packageManager) != null) startActivity(intent)
        }

        view.findViewById<TextView>(ViewIds.send_kakao).setOnClickListener {
            // Opens the in-app WebViewActivity, passing the title, URL and an empty header as
            // string extras.
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
            intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_CHANNEL_ID")
            intent.putExtra("WEBVIEW_HEADER", "")
            startActivity(intent)
        }

        view.findViewById<Button>(ViewIds.btn_retry_network).setOnClickListener {
            // Retry resets the adapter's paging and shows progress before the parent reloads. If
            // parentFragment is null, the safe call skips the reload, but a parent of any other
            // type makes the cast throw.
            resetAdapterPage()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.BLOOD_PRESSURE)
        }

        view.findViewById<Button>(ViewIds.btn_retry_server).setOnClickListener {
            resetAdapterPage()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.BLOOD_PRESSURE)
        }

        val reportFragment = parentFragment as ReportFragment?
        val reportDetailRecyclerView = view.findViewById<RecyclerView>(ViewIds.report_detail_recycler_view)
        // The adapter starts with an empty list. It also gets the parent ReportFragment, which may
        // be null, and the hosting activity, which must be attached or the cast throws.
        adapter = BloodPressureReportAdapter(reportFragment, reportDetailRecyclerView, activity as Activity, ArrayList())
        view.findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).layoutManager = LinearLayoutManager(view.findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).context)
        view.findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).adapter = adapter

        val dividerDrawable = ContextCompat.getDrawable(view.findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).context, R.drawable.divider_report_detail)
        // The divider is added only if the drawable resolves; otherwise the list has no
        // separators.
        if (dividerDrawable != null) {
            val dividerItemDecoration = DividerItemDecoration(view.findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(dividerDrawable)
            view.findViewById<RecyclerView>(ViewIds.report_detail_recycler_view).addItemDecoration(dividerItemDecoration)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
