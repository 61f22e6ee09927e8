/*
 * Shows the pain-type health report list inside the parent report screen, building on
 * ReportDetailFragment. initViews hides the network and server error panels, wires the email,
 * chat-page and two retry buttons, and installs a SubNoteRecyclerViewAdapter that starts empty,
 * with a vertical divider. Both retry buttons reset paging and show the loading indicator, then
 * hand the NOTE kind to the parent ReportFragment's selectReportType rather than calling this
 * fragment's presenter. onResume relies on initViews having installed the adapter, because it
 * casts and refreshes it.
 */
package kr.lorrolin.efilcare.main.report.detail5

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_sub_note.*
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.base.Presenter
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.main.report.ReportPresenter
import kr.lorrolin.efilcare.main.report.detail2.ReportDetailFragment
import kr.lorrolin.efilcare.constant.HealthRecordKind

class SubNoteFragment: ReportDetailFragment<BaseView, Presenter<BaseView>>(), BaseView {
    override fun getLayoutId() = R.layout.fragment_sub_note
    /**
     * Exposes this fragment itself as the view that the base class works with.
     */
    override val homeView: SubNoteFragment = this
    /**
     * Each fragment instance builds its own ReportPresenter bound to itself.
     */
    override val controller: ReportPresenter = ReportPresenter(this)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Both error panels start hidden, so only the list area shows until other code reveals
        // one.
        layout_network_check.visibility = View.GONE
        layout_server_check.visibility = View.GONE

        // 이메일 보내기
        send_email.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view_: View?) {
                // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps; EXTRA_EMAIL
                // takes an array because it holds a list of recipients.
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_EMAIL, arrayOf("help@company.example"))
                }
                // Checking resolveActivity first means a device with no email app ignores the tap
                // instead of throwing ActivityNotFoundException from startActivity.
                if (intent.resolveActivity(activity?.packageManager) != null) {
                    startActivity(intent)
                }
            }
        })

        // 카카오톡 보내기
        send_kakao.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view_: View?) {
                // Opens the chat page in the app's own WebViewActivity, passing title, address and
                // header as string extras under these keys.
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
                intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_example")
                intent.putExtra("WEBVIEW_HEADER", "")
                startActivity(intent)
            }
        })

        // 네트워크 연결 오류 - 재시도 이벤트
        btn_retry_network.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view_: View?) {
                // Paging is reset and the loading indicator shown before the parent is asked to
                // select this kind again.
                resetPage()
                showLoading(true)

                // With no parent the cast yields null and the safe call skips the request; a
                // parent of another type would throw ClassCastException.
                val parent = parentFragment as ReportFragment?
                parent?.selectReportType(HealthRecordKind.NOTE)
            }
        })

        // 서버 오류 - 재시도 이벤트
        btn_retry_server.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view_: View?) {
                // Same sequence as the network retry, so both error panels lead to the identical
                // request for the NOTE kind.
                resetPage()
                showLoading(true)

                val parent = parentFragment as ReportFragment?
                parent?.selectReportType(HealthRecordKind.NOTE)
            }
        })

        // 리포트 목록 어댑터와 구분선 설정
        setAdapter(SubNoteRecyclerViewAdapter(
            parentFragment as ReportFragment?,
            report_detail_recycler_view,
            activity as Activity, ArrayList<ReportDetailResponse.Report.Data>()
        ))

        // A vertical LinearLayoutManager gives one report per row; the adapter set just above
        // starts with an empty list, so rows appear only once data is added to it.
        report_detail_recycler_view.layoutManager = LinearLayoutManager(report_detail_recycler_view.context)
        report_detail_recycler_view.adapter = getAdapter()

        // getDrawable can return null; the divider is added only when the drawable loads,
        // otherwise the list has no dividers.
        val drawable: Drawable? = ContextCompat.getDrawable(report_detail_recycler_view.context, R.drawable.divider_report_detail)
        if (drawable != null) {
            val dividerItemDecoration = DividerItemDecoration(report_detail_recycler_view.context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(drawable)
            report_detail_recycler_view.addItemDecoration(dividerItemDecoration)
        }
    }

    override fun onResume() {
        // Refresh runs on every resume, including a return from the mail app or web view; the cast
        // holds because initViews installed a SubNoteRecyclerViewAdapter.
        super.onResume()

        (getAdapter() as SubNoteRecyclerViewAdapter).refresh()
    }
}
