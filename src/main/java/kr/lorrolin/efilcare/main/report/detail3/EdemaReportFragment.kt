/*
 * Shows the edema part of the report as a vertical list, with error panels that offer support
 * contact and a retry. A ReportPresenter built with this fragment is returned as controller and
 * the fragment itself as homeView, so the base ReportDetailFragment goes back to this instance.
 * initViews runs the wiring once: the error panels start hidden, the contact buttons start other
 * activities, and either retry button resets paging, shows progress and asks the parent
 * ReportFragment to select EDEMA again.
 */
package kr.lorrolin.efilcare.main.report.detail3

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
import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.base.Presenter
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.main.report.ReportPresenter
import kr.lorrolin.efilcare.main.report.detail2.ReportDetailFragment

class EdemaReportFragment : ReportDetailFragment<BaseView, Presenter<BaseView>>(), BaseView {
    /**
     * Made once for each fragment instance, with this fragment as the view it reports to.
     */
    private val reportPresenter = ReportPresenter(this)

    override val homeView get() = this
    override fun getLayoutId() = R.layout.fragment_sub_edema
    override val controller get() = reportPresenter

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Hiding both panels whenever the views are built keeps a rebuilt view from showing an
        // earlier error.
        requireView().findViewById<LinearLayout>(R.id.layout_network_check).visibility = View.GONE // 네트워크 에러 메시지
        requireView().findViewById<LinearLayout>(R.id.layout_server_check).visibility = View.GONE // 서버에러 메시지

        requireView().findViewById<TextView>(R.id.send_email).setOnClickListener {
            // SENDTO with the mailto: scheme is matched only by mail apps, and EXTRA_EMAIL holds
            // the recipient as a one-element array.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("help@mail.example"))

            // resolveActivity returning null means no app can take the intent, and the click then
            // does nothing instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(activity?.packageManager) != null) {
                startActivity(intent)
            }
        }
        requireView().findViewById<TextView>(R.id.send_kakao).setOnClickListener {
            // Starts the in-app web view with a title string, a support page URL and an empty
            // header extra.
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
            intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_example")
            intent.putExtra("WEBVIEW_HEADER", "")
            startActivity(intent)
        }
        requireView().findViewById<Button>(R.id.btn_retry_network).setOnClickListener {
            // Resetting the page first makes the retry behave like choosing EDEMA again from the
            // parent report.
            resetAdapterPage()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.EDEMA)
        }
        // Same steps as the network retry, so a server error and a network error recover in the
        // same way.
        requireView().findViewById<Button>(R.id.btn_retry_server).setOnClickListener {
            resetAdapterPage()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.EDEMA)
        }

        // The adapter starts from an empty list and is given the parent report fragment, the
        // recycler view and the host activity.
        setAdapter(
                ReportDetailAdapter(
                        parentFragment as ReportFragment?,
                        requireView().findViewById(R.id.report_detail_recycler_view),
                        activity as Activity, ArrayList()
                )
        )
        // Without a layout manager a RecyclerView lays out no rows, and the linear one stacks them
        // vertically.
        requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).context)
        requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).adapter = adapter
        // When the divider drawable cannot be loaded, the decoration is skipped and the list still
        // shows.
        ContextCompat.getDrawable(requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).context, R.drawable.divider_report_detail)?.let {
            // The vertical orientation puts the divider between rows that follow each other.
            val dividerItemDecoration = DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(it)
            requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).addItemDecoration(dividerItemDecoration)
        }
    }

    override fun onDestroyView() {
        // Defers wholly to the base class and adds no cleanup of its own.
        super.onDestroyView()
    }
}
