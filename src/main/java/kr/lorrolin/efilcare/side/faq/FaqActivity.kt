/*
 * Shows the FAQ list a page at a time. load records the page, swaps the more button for the
 * progress bar and asks the presenter. showFaqList appends the answer to faqs and redraws, and
 * hideProgress brings the button back only after a full page. The button asks for page + 1, and
 * tapping a row opens that question's page in WebViewActivity by its idx.
 */
package kr.lorrolin.efilcare.side.faq

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.EfilCareService
import kr.lorrolin.efilcare.data.remote.model.response.FaqListResponse
import kr.lorrolin.efilcare.util.DateUtils

/** FAQ list (side menu): 10 questions a page, "more" loads the next. */
class FaqActivity : BaseActivity<FaqView, FaqPresenter>(), FaqView {
    override val layoutResId = R.layout.activity_faq
    override val view: FaqActivity get() = this
    override val presenter = FaqPresenter2(this)

    /**
     * Every page is appended here; the adapter and the row click both read it by position.
     */
    private val faqs = ArrayList<FaqListResponse.Faq>()
    /**
     * Set when a request starts, not when it is answered.
     */
    private var page = 0

    /** Rows of title, date and the "highlighted" dot (faq == 1). */
    private val adapter = object : BaseAdapter() {
        override fun getCount() = faqs.size
        override fun getItem(position: Int) = faqs[position]
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Reuses convertView when the list hands one back, so only new rows are inflated.
            val row = convertView ?: View.inflate(this@FaqActivity, R.layout.adapter_faq_item, null)
            val faq = faqs[position]
            row.findViewById<TextView>(R.id.tv_faq_title).text = faq.title
            row.findViewById<TextView>(R.id.tv_faq_date).text = DateUtils.formatDate(faq.createAt)
            // Only faq == 1 shows the dot; any other value hides it, which a reused row needs.
            row.findViewById<ImageView>(R.id.iv_faq_dot).visibility = if (faq.faq == 1) View.VISIBLE else View.GONE
            return row
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<ListView>(R.id.rv_faq_list).adapter = adapter
        // A question opens its answer page on the care API in the web view.
        findViewById<ListView>(R.id.rv_faq_list).setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("WEBVIEW_TITLE", getString(R.string.faq_title))
                .putExtra("WEBVIEW_URL", EfilCareAPI.efilCareUrl + EfilCareService.FAQ_LIST_URL + faqs[position].idx).putExtra("WEBVIEW_HEADER", ""))
        }
        // With page 2 loaded, a click asks for page 3.
        findViewById<Button>(R.id.btn_faq_footer).setOnClickListener { load(page + 1) }
        // BaseActivity leaves loading to the screen (Splash loads only after its version check).
        loadData()
    }

    override fun loadData() = load(0)

    private fun load(page: Int) {
        this.page = page
        findViewById<Button>(R.id.btn_faq_footer).visibility = View.GONE
        // The button stays hidden while this request runs, so no second page request can start
        // from it.
        findViewById<ProgressBar>(R.id.more_faq_progressbar).visibility = View.VISIBLE
        presenter.updateFaqList(page)
    }

    override fun showFaqList(response: FaqListResponse) {
        findViewById<ProgressBar>(R.id.more_faq_progressbar).visibility = View.GONE
        // Pages are appended, not replaced: 10 + 10 + 5 items from pages 0, 1 and 2 make a list of
        // 25.
        faqs.addAll(response.faq)
        adapter.notifyDataSetChanged()
        // A full page means there may be more.
        if (response.faq.size == 10) hideProgress()
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.more_faq_progressbar).visibility = View.GONE
        findViewById<Button>(R.id.btn_faq_footer).visibility = View.VISIBLE
    }

    /**
     * Only the progress is hidden here; the rest of the error handling is left to the base view.
     */
    override fun showError(t: Throwable) {
        findViewById<ProgressBar>(R.id.more_faq_progressbar).visibility = View.GONE
        super.showError(t)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // finish() runs on the home arrow, and the event is still passed to the super call.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
