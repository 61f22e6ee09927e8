/*
 * Shows a paged, sortable list of medical records filtered by receipt type, and connects the list,
 * sort tabs, type drop-down and error panels to a presenter that loads pages and calls back into
 * this activity. Each load passes sort field, start index, page size, selected type and an
 * AddMode. onRecordsLoaded then replaces, prepends or appends rows by that mode, rebuilds the type
 * menu from the response's per-type counts and sets totalCount, which the scroll listener checks
 * before asking for the next page. onResume always reloads from index 0, using the loadType that
 * onActivityResult left when a child screen returns. The list, empty-state and error panels are
 * switched as a group by initErrorViews, updateEmptyState and the two error callbacks.
 */
package kr.lorrolin.efilcare.side.medicalrecord

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.orhanobut.logger.Logger

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlinx.android.synthetic.main.activity_hospitalrecord.*

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.constant.AddMode
import kr.lorrolin.efilcare.constant.ReceiptType
import kr.lorrolin.efilcare.constant.SortField
import kr.lorrolin.efilcare.data.remote.model.response.MedicalRecordListResponse
import kr.lorrolin.efilcare.data.remote.model.response.MedicalRecordListResponse.TypeCount
import kr.lorrolin.efilcare.side.medicalrecord.howtoregistration.HowToRegistrationActivity
import kr.lorrolin.efilcare.side.medicalrecord.waitingrecord.WaitingRecordActivity

/**
 * Implements MedicalRecordPresenter, whose overrides below (clearRecords, the refresh and error
 * calls, onRecordsLoaded) are how the presenter, built with this instance, hands back results and
 * states.
 */
class MedicalRecordActivity :
        BaseActivity<MedicalRecordPresenter, MedicalRecordView>(),
        MedicalRecordPresenter {

    /**
     * Record count the last response gave for the selected type; 0 when that type has no entry,
     * which stops further paging.
     */
    private var totalCount: Int = 0
    private var orderType: SortField = SortField.PUB
    private lateinit var medicalRecordRecyclerAdapter: MedicalRecordAdapter
    /**
     * Mode for the reload in onResume; starts as RESET and is only written in onActivityResult, so
     * it keeps its last value for later resumes.
     */
    private var loadType: AddMode = AddMode.RESET
    /**
     * Rows per request, shared by the sort tabs, swipe refresh, scroll paging and onResume.
     */
    private val pageSize = 50
    private var typeMenuAdapter: MedicalRecordTypeAdapter? = null
    /**
     * Inflated once and reused, though each updateTypeMenu call wraps it in a new PopupWindow.
     */
    private var typeMenuView: View? = null
    override val presenter = MedicalRecordListPresenter(this)

    override val layoutResId: Int = R.layout.activity_hospitalrecord

    override val view: MedicalRecordActivity get() = this

    /**
     * updateTypeMenu(null) creates the type adapter with zero placeholder counts, so the drop-down
     * and selectedType lookups work before the first response arrives.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        initErrorViews()
        updateTypeMenu(null)

        // Switching sort swaps the highlight colours, passes the new field to the type adapter and
        // reloads from index 0 with RESET, so rows in the old order are discarded.
        tv_publication.setOnClickListener {
            val analytics = getString(R.string.analytics_click_sidemenu_hospitalrecord_order_published)
            Analytics.logBannerView(this, analytics)
            tv_publication.setTextColor(ContextCompat.getColor(this, R.color.color_f48a70))
            tv_index.setTextColor(ContextCompat.getColor(this, R.color.color_888888))
            orderType = SortField.PUB
            typeMenuAdapter?.setSortField(orderType)
            val selectedType = typeMenuAdapter?.getSelectedType() ?: ReceiptType.ALL
            presenter.showRecordList(orderType, 0, pageSize, selectedType, AddMode.RESET)
        }

        tv_index.setOnClickListener {
            val analytics = getString(R.string.analytics_click_sidemenu_hospitalrecord_order_kor)
            Analytics.logBannerView(this, analytics)
            tv_publication.setTextColor(ContextCompat.getColor(this, R.color.color_888888))
            tv_index.setTextColor(ContextCompat.getColor(this, R.color.color_f48a70))
            orderType = SortField.KOR
            typeMenuAdapter?.setSortField(orderType)
            val selectedType = typeMenuAdapter?.getSelectedType() ?: ReceiptType.ALL
            presenter.showRecordList(orderType, 0, pageSize, selectedType, AddMode.RESET)
        }

        tv_register.setOnClickListener {
            val analytics = getString(R.string.analytics_click_sidemenu_hospitalrecord_registration)
            Analytics.logBannerView(this, analytics)
            val intent = Intent(this, HowToRegistrationActivity::class.java)
            startActivityForResult(intent, 13)
        }

        layout_waiting_count.setOnClickListener {
            val analytics = getString(R.string.analytics_click_sidemenu_hospitalrecord_waiting_list)
            Analytics.logBannerView(this, analytics)
            val intent = Intent(this, WaitingRecordActivity::class.java)
            startActivityForResult(intent, 12)
        }

        rv_hospital_record_list.layoutManager = LinearLayoutManager(this)
        // The divider decoration is only added when the drawable resolves; otherwise the list has
        // no dividers.
        androidx.core.content.ContextCompat.getDrawable(this, R.drawable.recyclerview_divider_f5f5f6)?.apply {
            val dividerItemDecoration = DividerItemDecoration(this@MedicalRecordActivity, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(this)
            rv_hospital_record_list.addItemDecoration(dividerItemDecoration)
        }
        medicalRecordRecyclerAdapter = MedicalRecordAdapter(this, ArrayList())
        rv_hospital_record_list.adapter = medicalRecordRecyclerAdapter

        // Paging: the next page is requested only when the last row is visible and the server
        // count exceeds the rows held.
        rv_hospital_record_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = rv_hospital_record_list.layoutManager as LinearLayoutManager
                val lastPosition = manager.findLastVisibleItemPosition()
                val itemCount = medicalRecordRecyclerAdapter.itemCount
                // Example: 50 rows loaded, totalCount 120, last visible position 49 gives a
                // request for start 50, size 50, appended as ADD_OLD; with totalCount 50 nothing
                // is requested.
                if (lastPosition == itemCount - 1) {
                    if (totalCount > itemCount) {
                        val startIndex = medicalRecordRecyclerAdapter.items.size
                        val selectedType = typeMenuAdapter?.getSelectedType() ?: ReceiptType.ALL
                        presenter.showRecordList(orderType, startIndex, pageSize, selectedType, AddMode.ADD_OLD)
                    }
                }
            }
        })

        swipe_layout.setColorSchemeResources(R.color.colorAccent)
        // Pull-to-refresh re-reads the first page and prepends it with ADD_NEW rather than
        // replacing the list.
        swipe_layout.setOnRefreshListener {
            val selectedType = typeMenuAdapter?.getSelectedType() ?: ReceiptType.ALL
            presenter.showRecordList(orderType, 0, pageSize, selectedType, AddMode.ADD_NEW)
        }
    }

    override fun clearRecords() {
        // The rows stay empty until onRecordsLoaded fills them.
        medicalRecordRecyclerAdapter.clearItems()
    }

    override fun hideRefreshing() {
        swipe_layout.isRefreshing = false
    }

    override fun showRefreshing() {
        // The flag is set inside doOnComplete, which runs on the main thread after the hop, and
        // the subscription is held in the presenter's disposables.
        presenter.disposables.add(Completable.complete().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete {
            swipe_layout.isRefreshing = true
        }.subscribe())
    }

    /**
     * Hides the list and the empty state, shows only the network panel, and rebinds the retry
     * button to the given callback on each call.
     */
    override fun showNetworkError(reTryApi: () -> Unit) {
        layout_not_found_list.visibility = View.GONE
        swipe_layout.visibility = View.GONE
        layout_error.visibility = View.VISIBLE
        layout_network_check.visibility = View.VISIBLE
        layout_server_check.visibility = View.GONE
        swipe_layout.visibility = View.GONE
        btn_retry_network.setOnClickListener { reTryApi() }
    }

    /**
     * Same panel switching as showNetworkError, but shows the server panel and binds its own retry
     * button.
     */
    override fun showServerError(reTryApi: () -> Unit) {
        layout_not_found_list.visibility = View.GONE
        swipe_layout.visibility = View.GONE
        layout_error.visibility = View.VISIBLE
        layout_network_check.visibility = View.GONE
        layout_server_check.visibility = View.VISIBLE
        swipe_layout.visibility = View.GONE
        btn_retry_server.setOnClickListener { reTryApi() }
    }

    override fun onRecordsLoaded(medicalRecordListResponse: MedicalRecordListResponse, addType: AddMode) {
        when (addType) {
            AddMode.ADD_NEW -> medicalRecordRecyclerAdapter.prependRecords(medicalRecordListResponse.result.healthRecordList, orderType)
            AddMode.ADD_OLD -> medicalRecordRecyclerAdapter.appendRecords(medicalRecordListResponse.result.healthRecordList, orderType)
            AddMode.RESET -> medicalRecordRecyclerAdapter.replaceRecords(medicalRecordListResponse.result.healthRecordList, orderType)
        }
        // Runs before updateEmptyState, which reads the ALL count back from the adapter's items.
        updateTypeMenu(medicalRecordListResponse.result)
        // The scroll listener asks for more pages until the selected type's count is listed.
        totalCount = medicalRecordListResponse.result.typeCount.firstOrNull { it.type == typeMenuAdapter?.getSelectedType()?.label }?.count ?: 0
        updateEmptyState()
    }

    /**
     * Rebuilds the drop-down from per-type counts: placeholders when result is null, otherwise the
     * response's own list. It also updates the waiting-count text.
     */
    private fun updateTypeMenu(result: MedicalRecordListResponse.Result?) {
        if (typeMenuView == null)
            typeMenuView = View.inflate(this, R.layout.layout_menu_hospital_record_type, null)
        // A new focusable popup is made on each call, so the button listener and the adapter are
        // both rebound to it below.
        val popupWindow = PopupWindow(typeMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        btn_record_type.setOnClickListener {
            val analytics = getString(R.string.analytics_click_sidemenu_hospitalrecord_dropdown)
            Analytics.logBannerView(this, analytics)
            // The negative y offset moves the popup up by size_40dp, so it overlaps the button
            // rather than opening under it.
            popupWindow.showAsDropDown(it, 0, -resources.getDimension(R.dimen.size_40dp).toInt())
        }

        var typeCounts = mutableListOf<TypeCount>()

        // Before any response: five fixed entries, one per ReceiptType, each with count 0.
        if (result == null)
        {
            typeCounts.add(TypeCount(ReceiptType.ALL.label, getString(R.string.hospital_record_type_menu_item_1), 0))
            typeCounts.add(TypeCount(ReceiptType.PRESCRIPTION.label, getString(R.string.hospital_record_type_menu_item_2), 0))
            typeCounts.add(TypeCount(ReceiptType.MEDICAL_BILL.label, getString(R.string.hospital_record_type_menu_item_3), 0))
            typeCounts.add(TypeCount(ReceiptType.MEDICAL_CHECKUP_RECORD.label, getString(R.string.hospital_record_type_menu_item_4), 0))
            typeCounts.add(TypeCount(ReceiptType.ETC.label, getString(R.string.hospital_record_type_menu_item_5), 0))
        }
        else {
            // Sorts the response's typeCount list in place by type label, with nulls first through
            // compareValues; lists of zero or one entry are left as they are.
            val sortedList = result.typeCount
            if (sortedList.size > 1) {
                sortedList.sortWith(object : Comparator<TypeCount> {
                    override fun compare(o1: TypeCount?, o2: TypeCount?): Int {
                        return compareValues(o1?.type, o2?.type)
                    }
                })
            }
            typeCounts = sortedList
        }

        // Shows 0 waiting when there is no result yet.
        tv_wait_count.text = String.format(Locale.getDefault(), getString(R.string.hospital_record_waiting_count_2), result?.waitingCount ?: 0)
        // The adapter is created once with the first counts and the ALL entry shown as selected;
        // later calls only hand it new items and the new popup.
        if (typeMenuAdapter == null) {
            typeMenuAdapter = MedicalRecordTypeAdapter(this, typeCounts, popupWindow, btn_record_type, presenter)
            (typeMenuView?.findViewById<View>(R.id.lv_type) as ListView).adapter = typeMenuAdapter
            typeMenuAdapter?.showSelectedCount(typeCounts.firstOrNull { it.type == ReceiptType.ALL.label })
        } else {
            typeMenuAdapter?.updateItems(typeCounts, popupWindow)
        }
    }

    /**
     * The empty state is shown only when an ALL entry exists with count 0. A missing ALL entry
     * leaves the list visible, and all error panels are hidden either way.
     */
    private fun updateEmptyState() {
        val allTypeCount = typeMenuAdapter?.getTypeItems()?.firstOrNull { it.type == ReceiptType.ALL.label }
        if (allTypeCount != null && allTypeCount.count == 0) {
            layout_not_found_list.visibility = View.VISIBLE
            swipe_layout.visibility = View.GONE
        } else {
            layout_not_found_list.visibility = View.GONE
            swipe_layout.visibility = View.VISIBLE
        }
        layout_error.visibility = View.GONE
        layout_network_check.visibility = View.GONE
        layout_server_check.visibility = View.GONE
    }

    /**
     * Runs before onResume when a child screen returns, so the loadType set here drives the reload
     * there. 12 (waiting list) prepends with ADD_NEW, 13 (registration guide) resets. Request 11
     * resets for result 2000 and for any other result. Any other code logs and resets.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            12 -> loadType = AddMode.ADD_NEW
            13 -> loadType = AddMode.RESET
            11 -> {
                when (resultCode) {
                    2000 -> {
                        loadType = AddMode.RESET
                    }
                    else -> {
                        Logger.e("unknown addType !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
                        loadType = AddMode.RESET
                    }
                }
            }
            else -> {
                Logger.e("unknown addType !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
                loadType = AddMode.RESET
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes the screen, but the item is still passed to the superclass and its result
        // returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reloads from index 0 on every resume, including the first, with the selected type or ALL and
     * the current loadType.
     */
    override fun onResume() {
        super.onResume()
        val screenTitle = getString(R.string.analytics_screen_sidemenu_hospitalrecord)
        Analytics.logScreenView(this, screenTitle)
        val selectedType = typeMenuAdapter?.getSelectedType() ?: ReceiptType.ALL
        presenter.showRecordList(orderType, 0, pageSize, selectedType, loadType)
    }

    /**
     * Starting state: empty-state panel visible, list and error panels hidden, until
     * updateEmptyState or an error callback switches them.
     */
    private fun initErrorViews() {

        layout_not_found_list.visibility = View.VISIBLE
        layout_error.visibility = View.GONE
        layout_network_check.visibility = View.GONE
        layout_server_check.visibility = View.GONE
        swipe_layout.visibility = View.GONE

        send_email.setOnClickListener {
            // SENDTO with a mailto URI restricts the chooser to apps handling that scheme, with
            // the recipient passed in EXTRA_EMAIL.
            val intent = Intent(Intent.ACTION_SENDTO) // it's not ACTION_SEND
            intent.data = Uri.parse("mailto:") // only email apps should handle this

            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("help@support.example"))

            // When no app resolves the intent, the tap does nothing.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }

        }
        // Opens the in-app web view on a fixed page, passing a title, the URL and an empty header
        // string as extras.
        send_kakao.setOnClickListener { _ ->
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
            intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_example")
            intent.putExtra("WEBVIEW_HEADER", "")
            startActivity(intent)
        }
    }
}
