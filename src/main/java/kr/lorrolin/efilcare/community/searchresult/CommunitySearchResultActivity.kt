/*
 * Shows one page of community posts matching a search keyword from the launching intent, with
 * numbered paging, pull to refresh, a write button and a bottom banner. Every load goes through
 * fetchPage, which checks the network and asks the presenter for offset currentPage - 1; results
 * come back through the SearchResultView callbacks, chiefly showList. showList derives pageCount
 * at 30 posts per page, and the five page buttons are relabeled so the current page sits in a
 * fixed slot. The first search runs from onResume, so returning from the write screen reloads too.
 * scrollResetPending is set by page changes and cleared by showList after scrolling to the top.
 */
package kr.lorrolin.efilcare.community.searchresult

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout

import java.util.Locale

import kotlin.math.pow

import kotlinx.android.synthetic.main.activity_community_search_result.*

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.community.write.CommunityWriteActivity
import kr.lorrolin.efilcare.config.MarketLauncher
import kr.lorrolin.efilcare.config.NetworkState
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse
import kr.lorrolin.efilcare.data.remote.model.response.BannerResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDeleteResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityListResponse
import kr.lorrolin.efilcare.main.report.ReportAppBarListener
import kr.lorrolin.efilcare.main.report.ReportAppBarListener.AppBarState
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DelayedTask
import kr.lorrolin.efilcare.util.HtmlUtils
import kr.lorrolin.efilcare.util.ToastUtils

class CommunitySearchResultActivity : BaseActivity<SearchResultView, SearchResultPresenter>(), SearchResultView {
    /**
     * Created in initViews and later given the keyword and each page of posts by showList.
     */
    private lateinit var mCommunityResultRecyclerAdapter: CommunityPostAdapter
    /**
     * Total number of matching posts from the last showList. The expanded app bar hides the write
     * button only when this is above 1.
     */
    private var totalCount = 0
    /**
     * Zero-based index of the last page, so there are pageCount + 1 pages. It is set only inside
     * showList's delayed task, so it stays at its old value until that task runs.
     */
    private var pageCount = 0
    /**
     * One-based page number. The presenter gets currentPage - 1 as its offset.
     */
    private var currentPage = 1
    private var keyword = ""
    /**
     * Holds the five numbered buttons so resetPageButtonColors can restyle them in a loop.
     */
    private var pageButtons = mutableListOf<Button>()
    /**
     * Set whenever the user moves to another page. showList consumes it, scrolls to the top once,
     * then clears it.
     */
    private var scrollResetPending = false
    private val searchPresenter = CommunitySearchResultPresenter(this)
    override val layoutResId: Int = R.layout.activity_community_search_result
    override val view get() = this

    override val presenter get() = searchPresenter

    override fun initViews(savedInstanceState: Bundle?) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        mCommunityResultRecyclerAdapter = CommunityPostAdapter(this@CommunitySearchResultActivity, presenter)
        community_recyclerview.layoutManager = LinearLayoutManager(this)
        community_recyclerview.adapter = mCommunityResultRecyclerAdapter
        // the surrounding NestedScrollView does the scrolling
        community_recyclerview.isNestedScrollingEnabled = false
        // Indices 0 to 4 follow the on-screen order of the numbered buttons.
        pageButtons.add(0, btn_community_page_1)
        pageButtons.add(1, btn_community_page_2)
        pageButtons.add(2, btn_community_page_3)
        pageButtons.add(3, btn_community_page_4)
        pageButtons.add(4, btn_community_page_5)

        // Hidden at start. The app bar listener and showList decide when it appears.
        write_floatBtn.hide()

        keyword = intent.getStringExtra("key")
        val type = intent.getIntExtra("type", -1)

        // Types 0 to 3 each have their own icon. Any other value, including the -1 default, maps
        // to -1.
        iv_result_ico.setImageResource(getIconResForType(type))

        appBarLayout.addOnOffsetChangedListener(object : ReportAppBarListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: AppBarState,
                preState: AppBarState,
                offset: Float
            ) {
                // Raising the offset to the fourth power keeps the header and count nearly
                // transparent until the offset is close to 1. For example, 0.5 becomes 0.0625.
                val facOffset = offset.toDouble().pow(4.0).toFloat()
                community_head.alpha = facOffset
                view_community_main_count_bottom.alpha = facOffset
                // Turns the fade into a hex alpha byte. For example, 0.0625 * 255 = 15.9, which
                // truncates to 15 and gives "f".
                var hex = Integer.toString((facOffset * 0xFF).toInt(), 16)
                // Pads single-digit values such as "f" to "0f", so the alpha is two digits and the
                // parsed string is a full eight-digit ARGB color.
                if(hex.length == 1) hex = '0' + hex
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this@CommunitySearchResultActivity.window.statusBarColor = Color.parseColor("#" + hex + "daeffe")
                }
                // Expanded shows the generic title and hides the post count. Collapsed shows the
                // shortened keyword and the count, and always shows the write button. Other states
                // leave the views as they are.
                when(state) {
                    AppBarState.EXPANDED -> {
                        if(totalCount > 1){
                            write_floatBtn.hide()
                        }
                        toolbar_title.text = getString(R.string.community_title)
                        tv_postNum.visibility = View.GONE
                    }
                    AppBarState.COLLAPSED -> {
                        write_floatBtn.show()
                        toolbar_title.text = truncateKeyword(keyword)
                        tv_postNum.visibility = View.VISIBLE
                    }
                    else -> { }
                }
            }
        })

        srl_community.setColorSchemeResources(R.color.orange)

        // Reloads the current page without either progress bar, because the swipe spinner already
        // shows activity.
        srl_community.setOnRefreshListener {
            updatePageButtons()
            reloadPage(isFullRefresh = false, isPageSwitch = false)
        }

        // Request code 3333 is matched in onActivityResult to return to page 1 after a post is
        // written.
        write_floatBtn.setOnClickListener {
            val intent = Intent(this@CommunitySearchResultActivity, CommunityWriteActivity::class.java)
            intent.putExtra("type", "write")
            startActivityForResult(intent, 3333)
        }

        btn_community_page_1.setOnClickListener {
            selectPageAndLoad(btn_community_page_1)
        }
        btn_community_page_2.setOnClickListener {
            selectPageAndLoad(btn_community_page_2)
        }
        btn_community_page_3.setOnClickListener {
            selectPageAndLoad(btn_community_page_3)
        }
        btn_community_page_4.setOnClickListener{
            selectPageAndLoad(btn_community_page_4)
        }
        btn_community_page_5.setOnClickListener {
            selectPageAndLoad(btn_community_page_5)
        }

        // The arrows are enabled only when the neighbouring page exists, so currentPage stays
        // between 1 and pageCount + 1 here.
        btn_community_page_left.setOnClickListener {
            currentPage--
            scrollResetPending = true
            reloadPage(false, true)
        }

        btn_community_page_right.setOnClickListener {
            currentPage++
            scrollResetPending = true
            reloadPage(false, true)
        }
        setupRetryAndContactButtons()
        showBottomBanner()

        presenter.loadBanners()
    }

    /**
     * The page number comes from the button's current label, not its slot, because labels shift as
     * the user pages. The request starts before the labels are rewritten. Example with pageCount
     * 9: clicking 7 relabels the row 5 to 9 with 7 in the middle; clicking 9 relabels it 6 to 10
     * with 9 in the fourth slot; clicking 2 restores 1 to 5; clicking 1 changes no labels.
     */
    private fun selectPageAndLoad(button: Button) {
        currentPage = button.text.toString().toInt()
        scrollResetPending = true
        page_progressbar.visibility = View.VISIBLE
        fetchPage(keyword, false, true, currentPage - 1)
        selectPageButtonStyle(button)
        when {
            currentPage < pageCount + 1 -> {
                // Centers the current page only when two pages exist on each side, that is, when
                // currentPage + 2 does not pass the last page number pageCount + 1.
                if (currentPage >= 3 && (currentPage + 2) <= (pageCount + 1)) {
                    setPageLabelsCentered(currentPage)
                    when {
                        currentPage < pageCount + 1 -> {
                            val centerButton = btn_community_page_3
                            selectPageButtonStyle(centerButton)
                        }
                    }
                }
                else if (currentPage >= 5 && (currentPage + 2) >= (pageCount + 1)) {
                    when {
                        currentPage == pageCount + 1 -> {
                            setPageLabelsLastPage(currentPage)
                            val centerButton = btn_community_page_5
                            selectPageButtonStyle(centerButton)
                        }
                        else -> {
                            setPageLabelsNearEnd(currentPage)
                            val centerButton = btn_community_page_4
                            selectPageButtonStyle(centerButton)
                        }
                    }
                }
                else if (currentPage == 2){
                    resetPageNumberLabels()

                    val centerButton = btn_community_page_2
                    selectPageButtonStyle(centerButton)
                }
            }
        }

        // Enables the previous arrow from page 2 on, and the next arrow only while currentPage is
        // at most pageCount.
        btn_community_page_left.isEnabled = (currentPage - 1) >= 1
        btn_community_page_right.isEnabled = (currentPage + 1) <= (pageCount + 1)
    }

    /**
     * Labels the row center - 2 to center + 2. For example, 7 gives 5, 6, 7, 8, 9.
     */
    private fun setPageLabelsCentered(center: Int) {
        btn_community_page_1.text = (center - 2).toString()
        btn_community_page_2.text = (center - 1).toString()
        btn_community_page_3.text = center.toString()
        btn_community_page_4.text = (center + 1).toString()
        btn_community_page_5.text = (center + 2).toString()
    }

    /**
     * Labels the row from the argument minus 3 to the argument plus 1, so the argument lands on
     * the fourth button. For example, 9 gives 6 to 10.
     */
    private fun setPageLabelsNearEnd(pageCount: Int) {
        btn_community_page_1.text = (pageCount - 3).toString()
        btn_community_page_2.text = (pageCount - 2).toString()
        btn_community_page_3.text = (pageCount - 1).toString()
        btn_community_page_4.text = (pageCount).toString()
        btn_community_page_5.text = (pageCount + 1).toString()
    }

    /**
     * Labels the row from the argument minus 4 to the argument itself, so the argument lands on
     * the fifth button.
     */
    private fun setPageLabelsLastPage(pageCount: Int) {
        btn_community_page_1.text = (pageCount - 4).toString()
        btn_community_page_2.text = (pageCount - 3).toString()
        btn_community_page_3.text = (pageCount - 2).toString()
        btn_community_page_4.text = (pageCount - 1).toString()
        btn_community_page_5.text = (pageCount).toString()
    }

    private fun resetPageNumberLabels() {
        btn_community_page_1.text = "1"
        btn_community_page_2.text = "2"
        btn_community_page_3.text = "3"
        btn_community_page_4.text = "4"
        btn_community_page_5.text = "5"
    }

    /**
     * Does the same relabeling as selectPageAndLoad, but for pages reached by arrows, refresh or
     * resume. It starts by coloring the button whose label already equals currentPage, so the
     * right slot is marked even when no relabel branch applies, as on page 1.
     */
    private fun reloadPage(
        isFullRefresh: Boolean,
        isPageSwitch: Boolean
    ) {
        fetchPage(keyword, isFullRefresh, isPageSwitch, currentPage - 1)

        highlightPageButton(currentPage)

        when {
            currentPage < pageCount + 1 -> {
                if (currentPage >= 3 && (currentPage + 2) <= (pageCount + 1)) {
                    setPageLabelsCentered(currentPage)
                    when {
                        currentPage < pageCount + 1 -> {
                            val centerButton = btn_community_page_3
                            selectPageButtonStyle(centerButton)
                        }
                    }
                }
                else if (currentPage >= 5 && (currentPage + 2) >= (pageCount + 1)) {
                    when {
                        currentPage == pageCount + 1 -> {
                            setPageLabelsLastPage(currentPage)
                            val centerButton = btn_community_page_5
                            selectPageButtonStyle(centerButton)
                        }
                        else -> {
                            setPageLabelsNearEnd(currentPage)
                            val centerButton = btn_community_page_4
                            selectPageButtonStyle(centerButton)
                        }
                    }
                }
                else if (currentPage == 2){
                    resetPageNumberLabels()

                    val centerButton = btn_community_page_2
                    selectPageButtonStyle(centerButton)
                }
            }
        }

        btn_community_page_left.isEnabled = (currentPage - 1) >= 1
        btn_community_page_right.isEnabled = (currentPage + 1) <= (pageCount + 1)
    }

    /**
     * Only enabled buttons are reset, so a disabled button keeps its last color and weight. A null
     * typeface with NORMAL sets the plain default font.
     */
    private fun resetPageButtonColors() {
        for (button in pageButtons) {
            if (button.isEnabled) {
                button.setTextColor(Color.parseColor("#969696"))

                val defaultTypeface = null
                button.setTypeface(defaultTypeface, Typeface.NORMAL)
            }
        }
    }

    /**
     * Marks one button as current by clearing the others, then coloring this one and making it
     * bold in its own typeface.
     */
    private fun selectPageButtonStyle(button: Button) {
        resetPageButtonColors()

        button.setTextColor(Color.parseColor("#f48a70"))

        val typeface = button.getTypeface()
        button.setTypeface(typeface, Typeface.BOLD)
    }

    /**
     * Compares the page number's text with each button label and colors the match without making
     * it bold. If no label matches, all enabled buttons stay in the default style.
     */
    private fun highlightPageButton(page: Int) {
        resetPageButtonColors()
        when (page.toString()) {
            btn_community_page_1.text ->  btn_community_page_1.setTextColor(Color.parseColor("#f48a70"))
            btn_community_page_2.text ->  btn_community_page_2.setTextColor(Color.parseColor("#f48a70"))
            btn_community_page_3.text ->  btn_community_page_3.setTextColor(Color.parseColor("#f48a70"))
            btn_community_page_4.text ->  btn_community_page_4.setTextColor(Color.parseColor("#f48a70"))
            btn_community_page_5.text ->  btn_community_page_5.setTextColor(Color.parseColor("#f48a70"))
        }
    }

    /**
     * Button 1 is always shown. Button n appears only when pageCount is at least n - 1, that is,
     * when at least n pages exist. For example, pageCount 2 (three pages) shows buttons 1 to 3.
     */
    private fun updatePageButtons() {
        if(pageCount >= 1) btn_community_page_2.visibility = View.VISIBLE
        else btn_community_page_2.visibility = View.GONE
        if(pageCount >= 2) btn_community_page_3.visibility = View.VISIBLE
        else btn_community_page_3.visibility = View.GONE
        if(pageCount >= 3) btn_community_page_4.visibility = View.VISIBLE
        else btn_community_page_4.visibility = View.GONE
        if(pageCount >= 4) btn_community_page_5.visibility = View.VISIBLE
        else btn_community_page_5.visibility = View.GONE

        // previous / next page arrows
        btn_community_page_left.isEnabled = (currentPage - 1) >= 1
        btn_community_page_right.isEnabled = (currentPage + 1) <= (pageCount + 1)
    }

    /**
     * Shows the built-in banner image and makes it open a web view. Called at start and again when
     * the remote banner fails or an error is reported, to restore this fallback.
     */
    private fun showBottomBanner() {
        bottom_banner?.setImageResource(R.drawable.homepage_banner)
        bottom_banner?.setOnClickListener {
            val webViewIntent =
                Intent(this@CommunitySearchResultActivity, WebViewActivity::class.java)
            webViewIntent.putExtra("WEBVIEW_TITLE", getString(R.string.public_homepage))
            webViewIntent.putExtra("WEBVIEW_URL", "https://www.homepage.example")
            webViewIntent.putExtra("WEBVIEW_HEADER", "")
            this@CommunitySearchResultActivity.startActivity(webViewIntent)
        }
    }

    /**
     * Keys longer than 8 characters put the line break in the first slot and a space in the
     * second, and shorter keys swap them. The bold span covers the leading characters of the text,
     * as many as the shortened keyword has.
     */
    private fun buildIconSpannable(keyword: String, count: String): SpannableString {
        val eitherBR = if (keyword.length > 8) "\n" else " "
        val eitherSpace = if (keyword.length > 8) " " else "\n"
        val truncateKeyword = truncateKeyword(keyword)

        val formatedString = String.format(
            getString(R.string.community_search_ico_str),
            truncateKeyword,
            eitherBR,
            eitherSpace,
            count)


        val spannableString = SpannableString(formatedString)

        spannableString.setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, truncateKeyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // the first number in the text is the result count
        val result = "[0-9]+".toRegex().findAll(formatedString).first()
        // The bold, orange color and 1.3x size all use the same range, from the start of the first
        // run of digits to its end.
        spannableString.setSpan(StyleSpan(android.graphics.Typeface.BOLD), result.range.first, result.range.first + result.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange))
        spannableString.setSpan(colorSpan, result.range.first, result.range.first + result.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(RelativeSizeSpan(1.3f), result.range.first, result.range.first + result.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
    private fun getIconResForType(type: Int): Int {
        return when (type) {
            0 -> R.drawable.icn_com_search_story
            1 -> R.drawable.icn_com_search_hash
            2 -> R.drawable.icn_com_search_hospital
            3 -> R.drawable.icn_com_search_cancer
            else -> -1
        }
    }

    /**
     * Keeps at most 8 characters and adds "..." only when it cuts. For example, a 10-character
     * keyword becomes 8 characters plus "...".
     */
    private fun truncateKeyword(keyword: String): String {
        return if (keyword.length > 8) {
            keyword.substring(0, 8) + "..."
        } else {
            keyword
        }
    }

    /**
     * isPageSwitch shows the small paging spinner and isFullRefresh the list spinner. Both are
     * hidden again by showList or the error views.
     */
    private fun fetchPage(keyword: String, isFullRefresh: Boolean, isPageSwitch: Boolean, offset: Int) {
        if(NetworkState.isNetworkAvailable()) {
            layout_search_null.visibility = View.GONE
            layout_server_check.visibility = View.GONE
            if (isPageSwitch) {
                page_progressbar.visibility = View.VISIBLE
            }
            if (isFullRefresh) {
                list_progressbar.visibility = View.VISIBLE
            }
            presenter.searchCommunities(keyword, offset)
        }else {
            // Runs the shared error layout first and then overrides parts of it: the network-check
            // view is shown and the server-check view hidden. Changing this order would show the
            // server message for an offline device.
            showNetworkError()
            srl_community.isRefreshing = false
            layout_network_error.visibility = View.VISIBLE
            layout_network_check.visibility = View.VISIBLE
            layout_search_null.visibility = View.GONE
            layout_server_check.visibility = View.GONE
            ll_community_list.visibility = View.GONE
        }
    }

    /**
     * A count of 0 switches straight to the empty state. Any other count updates the list after a
     * 200 ms delay. totalCount is set at once, while pageCount changes only when the delayed task
     * runs.
     */
    override fun showList(res: CommunityListResponse.Entity) {
        srl_community.isRefreshing = false
        totalCount = res.count
        layout_network_error.visibility = View.GONE
        if (res.count == 0) {
            ll_community_search_count.visibility = View.VISIBLE
            list_progressbar.visibility = View.GONE
            page_progressbar.visibility = View.GONE
            tv_postNum.text = res.count.toString()
            mCommunityResultRecyclerAdapter.setPosts(ArrayList())
            showEmptyState()
            layout_search_null.findViewById<TextView>(ViewIds.tv_search_null).text =
                HtmlUtils.fromHtml(getString(R.string.community_search_null).format(keyword))
        } else {
            val task = DelayedTask.postDelayed(200) {
                // 30 posts per page; pageCount is the index of the last page
                pageCount = res.count / 30
                // Handles exact multiples of 30. For example, 30 posts give 30 / 30 = 1, which
                // becomes 0 (one page), while 31 posts stay at 1 (two pages) and 5 posts give 0.
                if (res.count % 30 == 0 && pageCount >= 1) {
                    pageCount -= 1
                }
                updatePageButtons()
                ll_community_search_count.visibility = View.VISIBLE
                tv_community_main_count_top.text = buildIconSpannable(keyword, totalCount.toString())
                mCommunityResultRecyclerAdapter.keyword = keyword
                tv_postNum.text = res.count.toString()
                mCommunityResultRecyclerAdapter.setPosts(res.list.toMutableList())
                list_progressbar.visibility = View.GONE
                page_progressbar.visibility = View.GONE
                ll_community_list.visibility = View.VISIBLE
                layout_network_check.visibility = View.GONE
                layout_server_check.visibility = View.GONE
                layout_search_null.visibility = View.GONE

                if (scrollResetPending) {
                    scrollResetPending = false
                    community_nested_scrollview.scrollTo(0, 0)
                }

                // With fewer than two results the write button is shown at once, without waiting
                // for the app bar to collapse.
                if (res.count < 2) write_floatBtn.show()
            }
            // The task is stored in the presenter's disposables together with its other work.
            presenter.disposables.add(task)
        }
    }

    override fun showError() {
        showBottomBanner()
    }

    /**
     * Runs the base class handling and then the local layout changes, which show the server-check
     * view.
     */
    override fun showNetworkError(t: Throwable) {
        super.showNetworkError(t)
        showNetworkError()
    }

    override fun showEmpty() {
        ToastUtils.showToast(this, getString(R.string.community_post_notify))
    }

    /**
     * After a delete, the same page is fetched again with the list spinner, so the removed post
     * disappears.
     */
    override fun showDeleteResult(res: CommunityDeleteResponse) {
        ToastUtils.showToast(this, getString(R.string.community_post_delete))
        fetchPage(keyword, true,false, currentPage - 1)
    }

    override fun showProfile(res: CommunityProfileResponse) {
        mCommunityResultRecyclerAdapter.showProfile(res.entity)
    }

    override fun showBanner(res: BannerResponse) {
        val banner = res.banner
        val request = Glide.with(this).load(banner.image)
        // Int.MIN_VALUE is the size Glide treats as the image's original size. Combined with
        // centerCrop and ARGB_8888 decoding, this sets how the banner is decoded.
        request.apply(RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).override(Int.MIN_VALUE))
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning true tells Glide the failure was handled here, so it does not apply
                // its own error handling to the target; the built-in banner is shown instead.
                showBottomBanner()
                return true
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // The analytics event uses whatever toolbar title is showing when the image
                // arrives, which depends on the app bar state.
                val title = toolbar_title.text.toString()
                val label = String.format(
                    Locale.getDefault(),
                    getString(R.string.analytics_banner_community),
                    banner.title)
                Analytics.logBanner(this@CommunitySearchResultActivity, title, label)
                // A non-empty app link takes priority over the web link for clicks on the banner.
                if (!banner.andAppLink.isNullOrEmpty()) {
                    bottom_banner.setOnClickListener {
                        MarketLauncher.openAppOrStore(view, banner.andAppLink)
                    }
                } else {
                    bottom_banner.setOnClickListener {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(banner.webLink))
                        startActivity(intent)
                    }
                }
                // Returning false lets Glide put the loaded image into bottom_banner.
                return false
            }
        })
        request.into(bottom_banner)
    }

    /**
     * Also turns off pull to refresh and shows the write button. No code in this file turns pull
     * to refresh back on.
     */
    fun showEmptyState() {
        srl_community.isRefreshing = false
        srl_community.isEnabled = false
        layout_network_error.visibility = View.GONE
        ll_community_search_count.visibility = View.GONE
        list_progressbar.visibility = View.GONE
        page_progressbar.visibility = View.GONE
        layout_search_null.visibility = View.VISIBLE
        write_floatBtn.show()
    }

    /**
     * Shows the server-check view inside the error layout and hides the list and the count.
     * fetchPage reuses this and then switches to the network-check view.
     */
    fun showNetworkError() {
        layout_network_error.visibility = View.VISIBLE
        srl_community.isRefreshing = false
        list_progressbar.visibility = View.GONE
        page_progressbar.visibility = View.GONE
        layout_network_check.visibility = View.GONE
        layout_server_check.visibility = View.VISIBLE
        layout_search_null.visibility = View.GONE
        ll_community_list.visibility = View.GONE
        ll_community_search_count.visibility = View.GONE
    }

    private fun setupRetryAndContactButtons() {
        layout_network_check.visibility = View.GONE
        layout_server_check.visibility = View.GONE

        // Both retry buttons fetch the current page again with the list spinner.
        btn_retry_server.setOnClickListener {
            fetchPage(keyword, true,false, currentPage - 1)
        }

        btn_retry_network.setOnClickListener {
            fetchPage(keyword, true,false, currentPage - 1)
        }

        send_email.setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("help@support.example"))
            }
            // The mail intent starts only if some app can handle it, so a device without a mail
            // app gets no error.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }

        send_kakao.setOnClickListener {
            val webViewIntent = Intent(this@CommunitySearchResultActivity, WebViewActivity::class.java)
            webViewIntent.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
            webViewIntent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_example")
            webViewIntent.putExtra("WEBVIEW_HEADER", "")
            this@CommunitySearchResultActivity.startActivity(webViewIntent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resets the state here. Android calls onResume after this, and that reloads page 1
        // and scrolls to the top.
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            scrollResetPending = true
            currentPage = 1
        }
    }

    override fun onResume() {
        super.onResume()
        // Closes the screen when UserRepository reports no live profile. Otherwise the button row
        // is refreshed and the current page reloaded in full, which also gives the first search.
        if (!UserRepository.isProfileAlive()) {
            finish()
        } else {
            updatePageButtons()
            reloadPage(isFullRefresh = true, isPageSwitch = false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes this screen. The call still goes to the base class for every
            // item.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
