/*
 * Shows the pain-type health report list inside the parent report screen, on top of
 * ReportDetailFragment. initViews hides both error panels, wires the email, chat-page and retry
 * buttons, and installs a generic ReportDetailAdapter that starts with an empty list, plus a
 * vertical divider. The two retry buttons reset paging, show loading and pass the PAIN kind to the
 * parent ReportFragment's selectReportType. Unlike the note screen, it does not override onResume,
 * so the adapter is not refreshed when the fragment resumes.
 */
package kr.lorrolin.efilcare.main.report.pain

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_sub_pain.*
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.base.Presenter
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.main.report.ReportPresenter
import kr.lorrolin.efilcare.main.report.detail2.ReportDetailFragment
import kr.lorrolin.efilcare.constant.HealthRecordKind

class SubPainFragment: ReportDetailFragment<BaseView, Presenter<BaseView>>(), BaseView {
    override fun getLayoutId() = R.layout.fragment_sub_pain
    /**
     * The base class works with this fragment as its view.
     */
    override val homeView: SubPainFragment = this
    /**
     * A fresh ReportPresenter bound to this fragment is made per instance.
     */
    override val controller: ReportPresenter = ReportPresenter(this)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Error panels begin hidden; only the list area is visible at first.
        layout_network_check.visibility = View.GONE
        layout_server_check.visibility = View.GONE

        // 이메일 보내기
        send_email.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view_: View?) {
                // SENDTO plus a mailto: URI keeps the choice to email apps, with the recipient
                // list placed in EXTRA_EMAIL.
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_EMAIL, arrayOf("help@company.example"))
                }
                // Without this check, startActivity would throw ActivityNotFoundException on a
                // device lacking an email app.
                if (intent.resolveActivity(activity?.packageManager) != null) {
                    startActivity(intent)
                }
            }
        })

        // 카카오톡 보내기
        send_kakao.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view_: View?) {
                // The chat page opens in WebViewActivity, with title, address and header passed as
                // string extras.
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
                // Paging is cleared and loading shown first, then the parent is asked to select
                // the PAIN kind again.
                resetPage()
                showLoading(true)

                // A null parent makes the safe call skip the request; a parent of another type
                // makes this cast throw.
                val parent = parentFragment as ReportFragment?
                parent?.selectReportType(HealthRecordKind.PAIN)
            }
        })

        // 서버 오류 - 재시도 이벤트
        btn_retry_server.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view_: View?) {
                // Mirrors the network retry exactly, so both failures share one retry path for
                // PAIN.
                resetPage()
                showLoading(true)

                val parent = parentFragment as ReportFragment?
                parent?.selectReportType(HealthRecordKind.PAIN)
            }
        })

        // 리포트 목록 어댑터와 구분선 설정
        setAdapter(ReportDetailAdapter(
            parentFragment as ReportFragment?,
            report_detail_recycler_view,
            activity as Activity, ArrayList<ReportDetailResponse.Report.Data>()
        ))

        // Rows stack vertically; the adapter above starts empty, so nothing shows until data
        // reaches it.
        report_detail_recycler_view.layoutManager = LinearLayoutManager(report_detail_recycler_view.context)
        report_detail_recycler_view.adapter = getAdapter()

        // The divider is added only if the drawable resolves, since getDrawable may return null.
        val drawable: Drawable? = ContextCompat.getDrawable(report_detail_recycler_view.context, R.drawable.divider_report_detail)
        if (drawable != null) {
            val dividerItemDecoration = DividerItemDecoration(report_detail_recycler_view.context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(drawable)
            report_detail_recycler_view.addItemDecoration(dividerItemDecoration)
        }
    }
}
