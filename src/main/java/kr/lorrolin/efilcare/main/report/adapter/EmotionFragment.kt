/*
 * Shows the emotion report inside the parent ReportFragment, using the layout and paging support
 * of ReportDetailFragment and a ReportPresenter bound to this fragment. When the view is set up,
 * it hides both error panels and wires the contact and retry buttons. It then attaches an
 * EmotionReportDetailAdapter to the report list. Retrying clears the inherited page state, shows
 * progress and asks the parent to load the emotion report again, so the parent must be a
 * ReportFragment for retry to do anything.
 */
package kr.lorrolin.efilcare.main.report.adapter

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
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.base.Presenter
import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.main.report.ReportPresenter
import kr.lorrolin.efilcare.main.report.detail2.ReportDetailFragment

/**
 * 감정 리포트 프래그먼트
 */
class EmotionFragment : ReportDetailFragment<BaseView, Presenter<BaseView>>(), BaseView {
    /**
     * Supplies the layout that the base fragment inflates, then hands to initViews once the view
     * exists.
     */
    override fun getLayoutId() = R.layout.fragment_sub_emotion
    override val homeView = this
    /**
     * The presenter is made once per fragment instance and gets this fragment as its view.
     */
    override val controller = ReportPresenter(this)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Both error panels start hidden; they become visible only after a failed load.
        requireView().findViewById<LinearLayout>(ViewIds.layout_network_check).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layout_server_check).visibility = View.GONE

        requireView().findViewById<TextView>(ViewIds.send_email).setOnClickListener {
            val intentEmail = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("help@contact.example"))
            }

            // The email screen opens only if some installed app handles mailto, so on a device
            // without one the tap does nothing.
            if (intentEmail.resolveActivity(activity?.packageManager)!=null) {
                this.startActivity(intentEmail)
            }
        }

        requireView().findViewById<TextView>(ViewIds.send_kakao).setOnClickListener {
            // Opens the support channel in the app's own WebViewActivity, passing its title,
            // address and an empty header as extras.
            val intentKakaotalk = Intent(activity, WebViewActivity::class.java).apply {
                putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
                putExtra("WEBVIEW_URL", "https://pf.kakao.com/_exampleChannel")
                putExtra("WEBVIEW_HEADER", "")
            }
            this.startActivity(intentKakaotalk)
        }

        requireView().findViewById<Button>(ViewIds.btn_retry_network).setOnClickListener {
            // Page state is reset before reloading, so the reply is treated as a fresh first load
            // and not appended to old data.
            resetAdapterPage()
            showProgress(true)

            /**
             * 감정 리포트 호출
             */
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.EMOTION)
        }

        requireView().findViewById<Button>(ViewIds.btn_retry_server).setOnClickListener {
            resetAdapterPage()
            showProgress(true)

            /**
             * 감정 리포트 호출
             */
            (parentFragment as ReportFragment?)?.selectReportType(HealthRecordKind.EMOTION)
        }

        /* 리포트 RecyclerView */
        val reportFragment = parentFragment as ReportFragment?
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.report_detail_recycler_view)
        // The adapter starts with an empty list and gets the parent fragment, the list and the
        // host activity, so rows fill in only once a report arrives.
        adapter = EmotionReportDetailAdapter(reportFragment, recyclerView, activity as Activity, ArrayList<ReportDetailResponse.Report.Data>())

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter

        val divider = ContextCompat.getDrawable(recyclerView.context, R.drawable.divider_report_detail)
        // The divider is added only when the drawable resolves; if it is null the list shows with
        // no separators.
        divider?.let {
            val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(it)
            recyclerView.addItemDecoration(dividerItemDecoration)
        }
    }
}
