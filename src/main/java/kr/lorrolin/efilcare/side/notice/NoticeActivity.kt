/*
 * Shows notices a page at a time, as FaqActivity does for questions. load records the page, hides
 * the more button, shows the progress bar and asks the presenter. showNotices appends the page and
 * redraws, and showMoreButton brings the button back only after a full page. Tapping a row opens
 * that notice's page in WebViewActivity by its idx.
 */
package kr.lorrolin.efilcare.side.notice

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.EfilCareService
import kr.lorrolin.efilcare.data.remote.model.response.NoticeListResponse

/** Notice list (side menu, notice push, alarm list): 10 notices a page, "more" loads the next. */
class NoticeActivity : BaseActivity<NoticeView, NoticePresenter>(), NoticeView {
    override val layoutResId = R.layout.activity_notice
    override val view: NoticeActivity get() = this
    override val presenter = NoticePresenter2(this)

    private val notices = ArrayList<NoticeListResponse.Notice>()
    /**
     * Built on first use in initViews, around the same list that showNotices appends to.
     */
    private val adapter by lazy { NoticeListAdapter(notices, this) }
    /**
     * Set when a request starts, so the footer always asks for the page after the last one
     * requested.
     */
    private var page = 0

    override fun initViews(savedInstanceState: Bundle?) {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<ListView>(R.id.rv_notice_list).adapter = adapter
        // A notice opens its page on the care API in the web view, as the home banner's notice does.
        findViewById<ListView>(R.id.rv_notice_list).setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("WEBVIEW_TITLE", getString(R.string.notice_title))
                .putExtra("WEBVIEW_URL", EfilCareAPI.efilCareUrl + EfilCareService.NOTICE_LIST_URL + notices[position].idx).putExtra("WEBVIEW_HEADER", ""))
        }
        // After page 1, a click asks for page 2.
        findViewById<Button>(R.id.btn_notice_footer).setOnClickListener { load(page + 1) }
        // BaseActivity leaves loading to the screen (Splash loads only after its version check).
        loadData()
    }

    override fun loadData() = load(0)

    private fun load(page: Int) {
        this.page = page
        findViewById<Button>(R.id.btn_notice_footer).visibility = View.GONE
        // The button stays hidden while a request runs, so no second page request can start from
        // it.
        findViewById<ProgressBar>(R.id.more_notice_progressbar).visibility = View.VISIBLE
        presenter.loadNotices(page)
    }

    override fun showNotices(response: NoticeListResponse) {
        findViewById<ProgressBar>(R.id.more_notice_progressbar).visibility = View.GONE
        // Pages are appended: 10 + 10 + 4 notices from pages 0 to 2 make a list of 24.
        notices.addAll(response.notice)
        adapter.setNotices(notices)
        adapter.notifyDataSetChanged()
        // A full page means there may be more.
        if (response.notice.size == 10) showMoreButton()
    }

    override fun showMoreButton() {
        findViewById<ProgressBar>(R.id.more_notice_progressbar).visibility = View.GONE
        findViewById<Button>(R.id.btn_notice_footer).visibility = View.VISIBLE
    }

    /**
     * Only the progress is hidden here; the rest of the error handling is left to the base view.
     */
    override fun showNetworkError(t: Throwable) {
        findViewById<ProgressBar>(R.id.more_notice_progressbar).visibility = View.GONE
        super.showNetworkError(t)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity, and the event still reaches the super call.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
