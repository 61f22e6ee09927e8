/*
 * Shows the blood-sugar part of the report as a vertical list, with error panels that offer
 * support contact and a retry. The fragment builds its own ReportPresenter and returns it as
 * controller, and returns itself as homeView, so the base ReportDetailFragment works through this
 * one instance. initViews wires the views once: the error panels start hidden, the two contact
 * buttons open other screens, and both retry buttons reset paging, show progress and ask the
 * parent ReportFragment to select BLOOD_SUGAR again.
 */
package kr.lorrolin.efilcare.main.report.detail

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

class BloodSugarReportFragment : ReportDetailFragment<BaseView, Presenter<BaseView>>(), BaseView {
    /**
     * Created once for each fragment instance, with this fragment passed in as its view.
     */
    private val reportPresenter = ReportPresenter(this)

    override val homeView get() = this
    override fun getLayoutId() = R.layout.fragment_sub_blood_sugar
    override val controller get() = reportPresenter

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Both error panels are hidden each time the views are built, so a rebuilt view does not
        // open on an old error.
        requireView().findViewById<LinearLayout>(R.id.layout_network_check).visibility = View.GONE // 네트워크 에러 메시지
        requireView().findViewById<LinearLayout>(R.id.layout_server_check).visibility = View.GONE // 서버에러 메시지

        requireView().findViewById<TextView>(R.id.send_email).setOnClickListener {
            // ACTION_SENDTO with a bare mailto: URI is matched only by mail apps, and the
            // recipient is passed in EXTRA_EMAIL as an array.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("help@mail.example"))

            // The intent is started only when some app can handle it, because startActivity throws
            // ActivityNotFoundException when nothing resolves.
            if (intent.resolveActivity(activity?.packageManager) != null) {
                startActivity(intent)
            }
        }
        requireView().findViewById<TextView>(R.id.send_kakao).setOnClickListener {
            // Opens the in-app web view on a support page, with the header extra passed as an
            // empty string.
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
            intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_example")
            intent.putExtra("WEBVIEW_HEADER", "")
            startActivity(intent)
        }
        requireView().findViewById<Button>(R.id.btn_retry_network).setOnClickListener {
            // Paging is reset before the parent selects BLOOD_SUGAR again, so the retry acts like
            // a fresh selection of this report kind.
            resetAdapterPage()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.BLOOD_SUGAR)
        }
        // The server-error retry takes the same steps as the network retry, so both panels lead to
        // one reload path.
        requireView().findViewById<Button>(R.id.btn_retry_server).setOnClickListener {
            resetAdapterPage()
            showProgress(true)
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.BLOOD_SUGAR)
        }

        // The adapter gets the parent report fragment, the recycler view, the host activity and an
        // empty list to start from.
        setAdapter(
                ReportDetailAdapter(
                        parentFragment as ReportFragment?,
                        requireView().findViewById(R.id.report_detail_recycler_view),
                        activity as Activity, ArrayList()
                )
        )
        // A LinearLayoutManager is vertical by default, so the rows stack in one scrolling column.
        requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).context)
        requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).adapter = adapter
        // getDrawable can return null, and in that case the list is shown without dividers instead
        // of failing.
        ContextCompat.getDrawable(requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).context, R.drawable.divider_report_detail)?.let {
            // VERTICAL draws the drawable between rows that follow each other in the vertical
            // list.
            val dividerItemDecoration = DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(it)
            requireView().findViewById<RecyclerView>(R.id.report_detail_recycler_view).addItemDecoration(dividerItemDecoration)
        }
    }

    override fun onDestroyView() {
        // Only calls the base class, and no extra teardown happens here.
        super.onDestroyView()
    }
}
