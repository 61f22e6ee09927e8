/*
 * Shows a paged list of waiting medical records, using WaitingRecordPresenter2 to load data and
 * rendering whatever the presenter calls back with. initViews wires the toolbar, list,
 * pull-to-refresh, paging scroll listener and register button, then asks for the first page with
 * RESET. Later loads come from scrolling, refreshing or returning from the registration screen.
 * The presenter answers through showLoading3/hideLoading3, showWaitingList or one of two retry
 * prompts, and each of these sets which of the list, empty, network-error and server-error panels
 * is visible. waitingCount from the latest response decides whether scrolling asks for more.
 */
package kr.lorrolin.efilcare.side.medicalrecord.waitingrecord

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.main.activity_waitingrecord.*
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.constant.AddMode
import kr.lorrolin.efilcare.constant.SortField
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.data.remote.model.response.MedicalWaitingListResponse
import kr.lorrolin.efilcare.data.remote.model.response.MedicalWaitingListResponse.MedicalRecordWaiting
import kr.lorrolin.efilcare.side.medicalrecord.howtoregistration.HowToRegistrationActivity

class WaitingRecordActivity : BaseActivity<WaitingRecordView, WaitingRecordPresenter>(), WaitingRecordView {
    /**
     * Total waiting count from the most recent response; the scroll listener keeps loading only
     * while it exceeds the number of items already held.
     */
    private var waitingCount = 0

    /**
     * Items requested per load, used alike for the initial load, pull-to-refresh, paging and
     * reloads after returning from another screen.
     */
    private val pageSize = 50
    private lateinit var waitingRecordRecyclerAdapter: WaitingRecordAdapter
    override val layoutResId: Int
        get() = R.layout.activity_waitingrecord

    override val view: WaitingRecordActivity
        get() = this

    /**
     * Built with this activity as its view, so every presenter callback lands in the show/hide
     * methods below.
     */
    override val presenter = WaitingRecordPresenter2(this)

    override fun initViews(instance: Bundle?) {

        // 툴 바 설정
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Runs before the list is set up, so all state panels start hidden until the first
        // response decides which one to show.
        setupContactButtons()
        // 연동 병원 리스트 리사이클러
        rv_hospital_record_list.layoutManager = LinearLayoutManager(this)

        // 리사이클러 뷰에 아이템 데코레이션 생성
        ContextCompat.getDrawable(this, R.drawable.recyclerview_divider_f5f5f6)?.let { divider ->
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                setDrawable(divider)
                rv_hospital_record_list.addItemDecoration(this)
            }
        }
        val emptyItemList = arrayListOf<MedicalRecordWaiting>()
        // Starts empty; rows arrive only through showWaitingList.
        waitingRecordRecyclerAdapter = WaitingRecordAdapter(this, presenter, emptyItemList)
        // 어댑터 설정
        rv_hospital_record_list.adapter = waitingRecordRecyclerAdapter

        rv_hospital_record_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The cast holds because the layout manager was set to a LinearLayoutManager
                // above.
                val lastVisibleItemPosition = (rv_hospital_record_list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val itemTotalCount = waitingRecordRecyclerAdapter.itemCount

                // 페이징 처리
                if (lastVisibleItemPosition == itemTotalCount - 1 && waitingCount > itemTotalCount) {
                    // Loads the next page only when the last row is on screen and the server
                    // reports more items than are held. For example, with 50 rows held and
                    // waitingCount 120, reaching position 49 requests offset 50 and size 50,
                    // merged with ADD_OLD. Once 120 rows are held, the condition fails and paging
                    // stops.
                    presenter.loadWaitingList(
                        SortField.CREATEAT,
                        waitingRecordRecyclerAdapter.getItems().size,
                        pageSize,
                        AddMode.ADD_OLD
                    )
                }
            }
        })

        // 당겨서 새로 고침
        swipe_layout.setColorSchemeResources(R.color.colorAccent)
        swipe_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh asks again from offset 0 and lets showWaitingList merge the
                // result with ADD_NEW instead of replacing the list.
                presenter.loadWaitingList(SortField.CREATEAT, 0, pageSize, AddMode.ADD_NEW)
            }
        })

        // 추가 하기
        tv_register.setOnClickListener {
            // 애널리틱스
            this@WaitingRecordActivity.run {
                Analytics.logBannerView(
                    this,
                    getString(R.string.analytics_click_sidemenu_hospitalrecord_waiting_registration)
                )
            }

            // 안내 페이지로
            val insertIntent = Intent(this, HowToRegistrationActivity::class.java)
            // Request code 13 brings control back to onActivityResult, which reloads the list when
            // the registration screen returns.
            startActivityForResult(insertIntent, 13)
        }

        // Initial load: the first page from offset 0 with RESET, so the adapter's empty list is
        // replaced wholesale.
        presenter.loadWaitingList(SortField.CREATEAT, 0, pageSize, AddMode.RESET)
    }

    /**
     * Hides every state panel and wires the email and web-page contact buttons.
     */
    private fun setupContactButtons() {
        layout_not_found_list.visibility = View.VISIBLE
        swipe_layout.visibility = View.GONE // 서버 연결 후 리사이클러뷰 안보이기

        // 잘못된 서버 접근 or 네트워크 오류
        layout_not_found_list.visibility = View.GONE   // 병원 연동 없는 사용자 페이지 안보이기
        layout_error.visibility = View.GONE            // 잘못된 페이지 안보이기
        layout_network_check.visibility = View.GONE    // 네트워크 오류시 점검 안내
        layout_server_check.visibility = View.GONE     // 서버 오류시 점검 요청

        send_email.setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("help@support.example"))
            }

            // Launches only when some app can handle the mailto intent; otherwise startActivity
            // would throw ActivityNotFoundException.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }

        send_kakao.setOnClickListener {
            // Opens the in-app WebViewActivity with a title, a URL and an empty header passed as
            // string extras.
            val intent = Intent(this, WebViewActivity::class.java).apply {
                putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
                putExtra("WEBVIEW_URL", "https://pf.kakao.com/_example")
                putExtra("WEBVIEW_HEADER", "")
            }
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 등록이 완료되었기 때문에 리스트 갱신
        val addMode = when(requestCode) {
            11 -> {
                when(resultCode) {
                    2000 -> {
                        AddMode.RESET
                    } else -> AddMode.RESET
                }
            }
            13 -> AddMode.RESET
            else -> AddMode.RESET
        }
        // Every branch above yields RESET, so any returning activity reloads the first page from
        // offset 0 and replaces the whole list.
        presenter.loadWaitingList(SortField.CREATEAT, 0, pageSize, addMode)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes the screen; the event is still passed on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // 애널리틱스
        Analytics.logScreenView(this,
            getString(R.string.analytics_screen_sidemenu_waiting_hospitalrecord)
        )
    }

    /**
     * Used when no network is available. Shows the network-check panel and makes its retry button
     * run reTryApi, which repeats the original request.
     */
    override fun showRefreshPrompt(reTryApi: () -> Unit) {
        layout_not_found_list.visibility = View.GONE
        swipe_layout.visibility = View.GONE
        layout_error.visibility = View.VISIBLE
        layout_network_check.visibility = View.VISIBLE
        layout_server_check.visibility = View.GONE
        btn_retry_network.setOnClickListener {
            reTryApi()
        }
    }

    /**
     * Used when the API call fails. Works like showRefreshPrompt but shows the server-check panel
     * and wires its own retry button.
     */
    override fun showRetryPrompt(reTryApi: () -> Unit) {
        layout_not_found_list.visibility = View.GONE
        swipe_layout.visibility = View.GONE
        layout_error.visibility = View.VISIBLE
        layout_network_check.visibility = View.GONE
        layout_server_check.visibility = View.VISIBLE
        btn_retry_server.setOnClickListener {
            reTryApi()

        }
    }

    /**
     *  대기 리스트 보여주기
     */
    override fun showWaitingList(
        waitingRecordListResponse: MedicalWaitingListResponse,
        addType: AddMode
    ) {
        // Stored before the list changes, so the next scroll check compares against the new total.
        waitingCount = waitingRecordListResponse.result.waitingCount
        when(addType) {
            AddMode.RESET -> {
                waitingRecordRecyclerAdapter.replaceItems(waitingRecordListResponse.result.healthRecordWaitingList)
            }
            AddMode.ADD_NEW -> {
                waitingRecordRecyclerAdapter.prependItems(waitingRecordListResponse.result.healthRecordWaitingList)
            }
            AddMode.ADD_OLD -> {
                waitingRecordRecyclerAdapter.appendItems(waitingRecordListResponse.result.healthRecordWaitingList)
            }
        }
        // Caps the badge at three digits: 999 shows "999", while 1000 shows "999+".
        tv_count.text = if(waitingRecordListResponse.result.waitingCount > 999) "999+" else
            waitingRecordListResponse.result.waitingCount.toString()
        // Must follow the adapter update, since it picks the empty panel or the list from the
        // adapter's item count.
        updateListVisibility()
    }

    /**
     * Sets the refreshing spinner from a Completable observed on the main thread, so callers need
     * not be on that thread; the subscription is kept in the presenter's disposables.
     */
    override fun showLoading3() {
        // 메인 스레드에서 새로 고침 표시
        presenter.disposables.add(
            io.reactivex.Completable.complete().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(io.reactivex.functions.Action {
                    swipe_layout.isRefreshing = true
                }).subscribe()
        )
    }

    override fun hideLoading3() {
        swipe_layout.isRefreshing = false
    }

    /**
     * An empty adapter shows the not-found panel in place of the list. Either way all error panels
     * are hidden, so a successful load clears an earlier error screen.
     */
    private fun updateListVisibility() {
        if (waitingRecordRecyclerAdapter.getItems().size == 0) {
            layout_not_found_list.visibility = View.VISIBLE
            swipe_layout.visibility = View.GONE
        } else {
            layout_not_found_list.visibility = View.GONE
            swipe_layout.visibility = View.VISIBLE
        }
        layout_error.visibility = View.GONE           // 점검 중일때 안내 화면
        layout_network_check.visibility = View.GONE    // 네트워크 오류시 안내 화면
        layout_server_check.visibility = View.GONE     // 서버 오류시 점검 요청
    }
}
