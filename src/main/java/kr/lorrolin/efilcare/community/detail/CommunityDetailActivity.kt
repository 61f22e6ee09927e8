/*
 * Shows one community post, fetched by the "idx" intent extra, and lets the user react to it,
 * share it, copy it, open its images, links and hashtags, or edit, delete or report it. Each
 * onResume calls loadDetail, which either shows the offline layout or asks the presenter to load
 * the post, and the presenter answers through showDetail, showProfile and showDeleteResult.
 * showDetail keeps the response in mCommunityDetailResponse, which the share, edit and menu code
 * read later. Reaction taps change the counts in that same response right away and call bindDetail
 * to redraw it. A turn-on is sent to the presenter 1.6 seconds later through handler and
 * pendingTasks, and clearPendingTasks flushes any queued send before a turn-off or on destroy.
 */
package kr.lorrolin.efilcare.community.detail

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.customview.ExtendedTextView
import kr.lorrolin.efilcare.common.customview.previewimages.PreviewImageActivity
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.community.CommunityActivity
import kr.lorrolin.efilcare.community.cheering.CheeringActivity
import kr.lorrolin.efilcare.community.comment.CommentActivity
import kr.lorrolin.efilcare.community.searchresult.CommunitySearchResultActivity
import kr.lorrolin.efilcare.community.searchresult.SearchKeywordClassifier
import kr.lorrolin.efilcare.community.sympathy.SympathyActivity
import kr.lorrolin.efilcare.community.write.CommunityWriteActivity
import kr.lorrolin.efilcare.constant.ReactionKind
import kr.lorrolin.efilcare.constant.WithdrawType
import kr.lorrolin.efilcare.constant.WritingKind
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.config.NetworkState
import kr.lorrolin.efilcare.config.TagUtils
import kr.lorrolin.efilcare.dialog.DeleteConfirmDialog
import kr.lorrolin.efilcare.dialog.GifDialog
import kr.lorrolin.efilcare.dialog.NotifyDialog
import kr.lorrolin.efilcare.dialog.ProfileSelectDialog
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DateUtils
import kr.lorrolin.efilcare.util.KeyboardUtils
import kr.lorrolin.efilcare.util.ProfileImageHelper
import kr.lorrolin.efilcare.util.ShareTextBuilder
import kr.lorrolin.efilcare.util.ToastUtils
import kr.lorrolin.efilcare.opengraph.OpenGraphHelper
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.local.model.user.User
import kr.lorrolin.efilcare.data.record.ContentImage
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDeleteResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDetailResponse

/**
 * Is both the activity and its own CommunityDetailView, so the presenter below gets this instance
 * as its view.
 */
class CommunityDetailActivity : BaseActivity<CommunityDetailView, CommunityDetailPresenter>(), CommunityDetailView {


    override val presenter = CommunityDetailPresenterImpl(this)

    /**
     * True until the first full bind of a visible post, so focus moves to the title only once and
     * not on every reload from onResume.
     */
    private var needsFocus: Boolean = true

    /**
     * Set only in the loadShareUrl callback in showDetail; until then the Share menu item does
     * nothing.
     */
    private var openGraphLoaded: Boolean = false

    /**
     * Share link from the presenter, used in the share text and in the copied text; it stays empty
     * until loadShareUrl calls back.
     */
    private var openGraphUrl: String = ""

    //프로필 조회 클릭 한번만 가능하게끔
    private var canRequestProfile = true

    //업데이트를 위해 기존 데이터를 멤버에서 갖고 있기
    private lateinit var mCommunityDetailResponse: CommunityDetailResponse

    /**
     * Built with no looper argument, so it posts to the thread that creates the activity;
     * showTimedToast posts its delayed reactions here.
     */
    private val handler = Handler()

    /**
     * Reactions waiting on the handler; showTimedToast adds to it, and the queued task or
     * clearPendingTasks empties it.
     */
    private val pendingTasks: MutableList<Runnable> = ArrayList()


    /**
     * Lets anonymous and inner listener classes reach the activity where their own `this` would
     * mean the listener.
     */
    private val self = this

    override val layoutResId: Int = R.layout.activity_community_detail

    /**
     * Set on the content text view in initViews, so it only handles text selected in the post
     * body.
     */
    inner class ActionModeCallback : ActionMode.Callback {


        /**
         * Returning true lets the selection action mode start with the system's default items.
         */
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {


            return true
        }

        /**
         * Returning false tells the framework the menu was not changed here.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {


            // Only copy is handled here; for any other item it returns false, so the framework
            // deals with it.
            return when (item?.itemId) {

                android.R.id.copy -> {

                    //액션모드에 의해서 컨텐츠가 선택될때
                    val focusedChild = findViewById<ExtendedTextView>(R.id.tv_community_content)
                    // When the content view lacks focus nothing is placed on the clipboard, yet
                    // the branch still returns true, so the default copy does not run either.
                    if (focusedChild.hasFocus()) {
                        val detailNickname = findViewById<TextView>(R.id.tv_community_nickname)
                            .text
                        val detailTitle = findViewById<TextView>(R.id.tv_community_title)
                            .text

                        val appName = getString(R.string.app_name)

                        val htmlText: String = ShareTextBuilder.buildShareText(
                            findViewById(R.id.tv_community_content),
                            detailNickname,
                            detailTitle,
                            appName,
                            openGraphUrl
                        )

                        // The clipboard listener is added before setPrimaryClip so that this copy
                        // shows the toast. A new listener is added on every copy and removes
                        // itself after its first call.
                        val clip = ClipData.newPlainText("text", htmlText)

                        val clipboard =
                            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

                        clipboard.addPrimaryClipChangedListener(object :
                            ClipboardManager.OnPrimaryClipChangedListener {
                            override fun onPrimaryClipChanged() {
                                clipboard.removePrimaryClipChangedListener(this)
                                val message = getString(R.string.community_detail_copy)
                                ToastUtils.showToast(self, message)
                            }
                        })

                        clipboard.setPrimaryClip(clip)

                    }


                    // Returning true marks copy as handled, so the framework does not copy the
                    // plain selection over the text built above.
                    mode?.finish() // Action picked, so close the CAB
                    true
                }
                else -> false
            }
        }

        override fun onDestroyActionMode(mode: ActionMode) {

        }
    }

    /**
     * Passes the stored post to the write screen in modify mode; mCommunityDetailResponse must
     * already be set by showDetail, which is the case because the menu that calls this is only
     * wired there.
     */
    private fun openEditor() {
        val editorIntent = Intent(this, CommunityWriteActivity::class.java)

        editorIntent.putExtra("type", "modify")
        editorIntent.putExtra("idx", mCommunityDetailResponse.entity.idx)
        editorIntent.putExtra("title", mCommunityDetailResponse.entity.title)
        editorIntent.putExtra("content", mCommunityDetailResponse.entity.content)
        editorIntent.putStringArrayListExtra("path", mCommunityDetailResponse.entity.pathList)
        editorIntent.putStringArrayListExtra("oldImage", mCommunityDetailResponse.entity.imageList)
        editorIntent.putExtra("freenoteCheck", mCommunityDetailResponse.entity.freenoteCheck)

        startActivity(editorIntent)
    }

    /**
     * Builds a plain-text share of shortened title, shortened body, source line and share link,
     * then opens a chooser; it does nothing while the share URL is still loading.
     */
    private fun shareContent() {

        if (openGraphLoaded) {

            var shareTitle: String = mCommunityDetailResponse.entity.title

            // 15글자 초과시 ... 표시
            if (shareTitle.length > 15) {
                // Keeps the first 15 characters: a 20-character title becomes its first 15
                // characters plus "...", and a 15-character title is left as it is.
                shareTitle = shareTitle.substring(0, 15) + "..."
            }
            // 15글자 초과시 ... 표시
            var shareContent: String = mCommunityDetailResponse.entity.content
            if (shareContent.length > 15) {

                shareContent = shareContent.substring(0, 15) + "..."
            }


            val shareIntent = Intent()

            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            // The text is title, body, source line and link, each on its own line; the source line
            // fills the post author's nickname into a format string.
            shareIntent.putExtra(
                Intent.EXTRA_TEXT, shareTitle + '\n' + shareContent + '\n' + String.format(
                    getString(R.string.community_share_source),
                    mCommunityDetailResponse.entity.svcNickname
                ) + "\n" + openGraphUrl
            )

            val openInChooser = Intent.createChooser(shareIntent, getString(R.string.community_share_select))

            startActivity(openInChooser)

        }


    }

    /**
     * Runs each queued reaction now instead of waiting, so a turn-on still waiting is sent before
     * any later turn-off, in the order the user tapped.
     */
    private fun clearPendingTasks() {
        // 실행 중 목록이 비워지므로 복사본을 순회
        for (task in pendingTasks.toList()) {
            // Removing the callback first stops the handler from running the same task a second
            // time after it runs here.
            handler.removeCallbacks(task)
            // Each task empties pendingTasks itself, so the loop walks a copy to avoid changing
            // the list while iterating it.
            task.run()
        }

        pendingTasks.clear()
    }

    /**
     * Sets up the error screens: the content and both error layouts start hidden, and each retry
     * button reloads the post id from the intent.
     */
    private fun setupClickListeners() {
        findViewById<LinearLayout>(R.id.ll_community_detail).visibility = View.GONE

        findViewById<LinearLayout>(R.id.layout_network_check).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_server_check).visibility = View.GONE

        findViewById<Button>(R.id.btn_retry_server).setOnClickListener {
            loadDetail(intent.getIntExtra("idx", -1))
        }

        findViewById<Button>(R.id.btn_retry_network).setOnClickListener {
            loadDetail(intent.getIntExtra("idx", -1))
        }

        // The mail intent is started only if some app can handle it, so a device without a mail
        // client does nothing.
        findViewById<TextView>(R.id.send_email).setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("help@mail.example"))
            }

            if (emailIntent.resolveActivity(packageManager) != null) {
                startActivity(emailIntent)
            }
        }

        findViewById<TextView>(R.id.send_kakao).setOnClickListener {

            // Opens the in-app web view with a title, a fixed address and an empty header value.
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao))
            intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_example")
            intent.putExtra("WEBVIEW_HEADER", "")
            startActivity(intent)

        }
    }

    /**
     * Hides the progress bar and the content and shows the server-error layout with its retry
     * button.
     */
    override fun showProgress() {

        findViewById<ProgressBar>(R.id.cube_progressbar).visibility = View.GONE

        findViewById<LinearLayout>(R.id.layout_network_check).visibility = View.GONE

        findViewById<LinearLayout>(R.id.layout_server_check).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.ll_community_detail).visibility = View.GONE
    }

    /**
     * Shows a notice toast when the presenter reports it is done with a request.
     */
    override fun hideProgress() {
        val message = getString(R.string.community_post_notify)
        ToastUtils.showToast(this, message)
    }


    /**
     * Flushing on destroy means a reaction still waiting is sent and its dialog dismissed instead
     * of being lost.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearPendingTasks()
    }

    /**
     * The Up button finishes the activity; the call still falls through to super for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            android.R.id.home -> {
                this.finish()
            }

        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on every resume, so the post is reloaded when the user returns from editing, comments
     * or other screens.
     */
    override fun onResume() {
        super.onResume()

        val screenName = getString(R.string.analytics_screen_community_detail)
        Analytics.logScreenView(this, screenName)


        // Without a live profile the screen closes; a missing "idx" extra, read as -1, shows an
        // error toast and closes too.
        if (!UserRepository.isProfileAlive()) {
            finish()
        } else {
            if (intent.getIntExtra("idx", -1) == -1) {
                val message = getString(R.string.error_please_contact)
                ToastUtils.showToast(this, message)
                finish()
            } else {

                loadDetail(intent.getIntExtra("idx", -1))

            }
        }
    }

    /**
     * The confirm callback asks the presenter to delete the post, which answers through
     * showDeleteResult; cancel does nothing.
     */
    private fun showDeleteDialog(postId: Int) {

        val writingKind = getString(R.string.community_post)

        DeleteConfirmDialog(this, writingKind, {
            presenter.deleteCommunity(postId)
        }, {})
    }

    /**
     * The two dialog callbacks report the post with the spam reason string or the inappropriate
     * reason string.
     */
    private fun showReportDialog(postId: Int) {

        NotifyDialog(this, WritingKind.POST, {

            presenter.reportCommunity(postId, getString(R.string.comment_spam))

        }, {
            presenter.reportCommunity(postId, getString(R.string.comment_inappropriate))
        })
    }




    /**
     * With no network it shows the network-error layout and hides the rest; otherwise the result
     * arrives later in showDetail.
     */
    private fun loadDetail(postId: Int) {
        if (NetworkState.isNetworkAvailable()) {
            presenter.loadCommunityDetail(postId)
        } else {
            findViewById<LinearLayout>(R.id.layout_network_check).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.layout_server_check).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ll_community_detail).visibility = View.GONE
        }
    }

    /**
     * Draws the title, body, images, link previews, author, time, condition badge and counts from
     * the response; it is called again after each reaction, so its views must be rebuilt from
     * scratch each time.
     */
    private fun bindDetail(response: CommunityDetailResponse) {
        // Titles over 60 characters are cut by truncateTitle.
        findViewById<TextView>(R.id.tv_community_title).text = truncateTitle(response.entity.title)

        setContentText(response.entity.content)

        //image
        showImages(response.entity.imageList, response.entity.pathList)

        //오픈그래프
        showOpenGraphLinks(response.entity.urlList)


        // A null or empty nickname shows a placeholder string instead.
        findViewById<TextView>(R.id.tv_community_nickname).text =
            if (response.entity.svcNickname.isNullOrEmpty()) {
                getString(R.string.community_nickname_not_found)
            } else {
                response.entity.svcNickname
            }

        //작성 시점
        findViewById<TextView>(R.id.tv_community_time).text =
            DateUtils.formatRelativeTime(
                DateUtils.parseDateTimeToMillis(response.entity.createAt),
                true
            )

        //이미지
        val condition = response.entity.condition

        // Uses the condition stored with the post, not the user's current one, to pick the badge.
        val conditionImageView = findViewById<ImageView>(R.id.community_detail_condition)

        val badgeImageView =
            findViewById<CircleImageView>(R.id.community_detail_avatar)

        //현재가 아닌 저장된 condition값을 출력해야됨
        ProfileImageHelper.applyProfileBadgeByType(
            this,
            condition,
            conditionImageView,
            badgeImageView,
            response.entity.profileImage
        )


        //공감,응원,댓글 모두 update value를 갖고 있어야됨
        findViewById<TextView>(R.id.tv_post_sympathy).text = if (response.entity.sympathy < 1000) {
            response.entity.sympathy.toString()
        } else {
            "999+"
        }

        findViewById<TextView>(R.id.tv_post_cheer).text = if (response.entity.cheer < 1000) {
            response.entity.cheer.toString()
        } else {
            "999+"
        }

        findViewById<TextView>(R.id.tv_post_replay).text = if (response.entity.reply < 1000) {
            response.entity.reply.toString()
        } else {
            "999+"
        }


    }

    override val view: CommunityDetailActivity
        get() = self

    override fun initViews(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)

        actionbar?.setHomeAsUpIndicator(R.drawable.btn_right)

        actionbar?.setDisplayShowTitleEnabled(false)

        findViewById<ExtendedTextView>(R.id.tv_community_content)
            .setCustomSelectionActionModeCallback(ActionModeCallback())

        setupClickListeners()
    }

    private fun updateMenuVisibility(
        popup: PopupMenu,
        response: CommunityDetailResponse
    ) {
        val user: User? = UserRepository.getUser()
        val isOwner: Boolean = user?.recordkey == response.entity.recordkey

        popup.menu.findItem(R.id.menu_02).isVisible = isOwner
        popup.menu.findItem(R.id.menu_03).isVisible = isOwner
    }



    /**
     * On a successful delete it shows a toast and closes the screen.
     */
    override fun showDeleteResult(communityDeleteResponse: CommunityDeleteResponse) {
        val message = getString(R.string.community_post_delete)
        ToastUtils.showToast(this, message)
        finish()
    }

    /**
     * Shows the content area, stores the response and wires the listeners; deleted posts get only
     * the alert, while other posts get the full bind and all reactions and menus.
     */
    override fun showDetail(response: CommunityDetailResponse) {

        findViewById<LinearLayout>(R.id.ll_community_detail).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.layout_network_check).visibility = View.GONE

        findViewById<LinearLayout>(R.id.layout_server_check).visibility = View.GONE


        // Stored before any listener below is set, because the share, edit and share-URL code read
        // this field.
        mCommunityDetailResponse = response

        // The cheer and sympathy list screens get the post id, title, author nickname, condition
        // and recordkey.
        findViewById<LinearLayout>(R.id.ll_cheer).setOnClickListener {
            val screenName = getString(R.string.analytics_click_community_detail_cheer_list)

            Analytics.logClick(
                this,
                screenName, getString(R.string.analytics_screen_community_detail)
            )


            val intent = Intent(this, CheeringActivity::class.java)
            intent.putExtra("idx", response.entity.idx)
            intent.putExtra("title", response.entity.title)
            intent.putExtra("nickname", response.entity.svcNickname)
            intent.putExtra("condition", response.entity.condition)
            intent.putExtra("recordkey", response.entity.recordkey)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.ll_sympathy).setOnClickListener {
            val screenName = getString(R.string.analytics_click_community_detail_sympathy_list)

            Analytics.logClick(
                this,
                screenName, getString(R.string.analytics_screen_community_detail)
            )


            val intent = Intent(this, SympathyActivity::class.java)
            intent.putExtra("idx", response.entity.idx)
            intent.putExtra("title", response.entity.title)
            intent.putExtra("nickname", response.entity.svcNickname)
            intent.putExtra("condition", response.entity.condition)
            intent.putExtra("recordkey", response.entity.recordkey)
            startActivity(intent)
        }

        // Status codes match WithdrawType values: self-deleted and report-deleted posts show the
        // alert layout and a button back to the community main screen, and skip binding and the
        // other listeners.
        val status = response.entity.status

        //자기 삭제한 값
        if (status == WithdrawType.SELF_DELETE.code) {

            findViewById<LinearLayout>(R.id.alert_layout).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_alert).text =
                getString(R.string.community_alert_delete_txt)

            // Only the self-delete case changes the alert text and image; the report-delete case
            // keeps the layout's own.
            findViewById<ImageView>(R.id.iv_alert).setImageResource(R.drawable.deleteprofile_img)
            findViewById<Button>(R.id.btn_move_to_community_main)
                .setOnClickListener {

                    startActivity(Intent(this, CommunityActivity::class.java))
                    finish()
                }
        } else if (status == WithdrawType.NOTIFY_DELETE.code) {

            findViewById<LinearLayout>(R.id.alert_layout).visibility = View.VISIBLE


            findViewById<Button>(R.id.btn_move_to_community_main)
                .setOnClickListener {

                    startActivity(Intent(this, CommunityActivity::class.java))
                    finish()
                }
        } else {
            bindDetail(response)

            // The checkbox state comes from the server flag "Y"; any other value shows unchecked.
            findViewById<CheckBox>(R.id.cb_post_sympathy).isChecked =
                response.entity.sympathyCheck == "Y"

            // A tap flips the flag and the count in the stored response at once, then bindDetail
            // redraws it, so the screen does not wait for the server.
            findViewById<CheckBox>(R.id.cb_post_sympathy)
                .setOnClickListener {

                    // Turning off logs the click and is sent at once with value 0;
                    // clearPendingTasks first sends any turn-on still waiting, so the server sees
                    // 1 then 0.
                    if (response.entity.sympathyCheck == "Y") {

                        val screenName = String.format(
                            Locale.getDefault(), getString(R.string.analytics_click_community_detail_sympathy),
                            findViewById<CheckBox>(R.id.cb_post_sympathy).isChecked
                        )
                        Analytics.logClick(
                            this,
                            screenName, getString(R.string.analytics_screen_community_detail)
                        )

                        response.entity.sympathy = response.entity.sympathy - 1
                        response.entity.sympathyCheck = "N"

                        clearPendingTasks()
                        presenter.likeCommunity(
                            response.entity.idx
                            , ReactionKind.SYMPATHY.code,
                            0
                        )
                    } else {

                        // Turning on is sent with value 1 only when the timed dialog ends, about
                        // 1.6 seconds later, or sooner if clearPendingTasks runs first.
                        response.entity.sympathy = response.entity.sympathy + 1
                        response.entity.sympathyCheck = "Y"

                        showTimedToast(R.drawable.community_toast_01
                        ) {

                            presenter.likeCommunity(
                                response.entity.idx
                                , ReactionKind.SYMPATHY.code,
                                1
                            )
                        }
                    }


                    //model업데이트 동기화
                    bindDetail(response)
                }

            //응원값 채우기
            findViewById<CheckBox>(R.id.cb_post_cheer).isChecked =
                response.entity.cheerCheck == "Y"

            // Works like sympathy, but logs the click for both directions, with the checkbox's new
            // checked state in the event name.
            findViewById<CheckBox>(R.id.cb_post_cheer)
                .setOnClickListener {


                    val screenName = String.format(
                        Locale.getDefault(), getString(R.string.analytics_click_community_detail_cheer),
                        findViewById<CheckBox>(R.id.cb_post_cheer).isChecked
                    )
                    Analytics.logClick(
                        this,
                        screenName, getString(R.string.analytics_screen_community_detail)
                    )


                    // Turning off sends value 0 at once after flushing any waiting turn-on;
                    // turning on queues value 1 behind the cheer dialog.
                    if (response.entity.cheerCheck == "Y") {

                        response.entity.cheer = response.entity.cheer - 1
                        response.entity.cheerCheck = "N"

                        clearPendingTasks()
                        presenter.likeCommunity(
                            response.entity.idx,
                            ReactionKind.CHEER.code, 0
                        )
                    } else {

                        response.entity.cheer = response.entity.cheer + 1
                        response.entity.cheerCheck = "Y"

                        showTimedToast(R.drawable.community_toast_02)
                        {
                            presenter.likeCommunity(
                                response.entity.idx, ReactionKind.CHEER.code,
                                1
                            )
                        }
                    }

                    //model업데이트 동기화
                    bindDetail(response)
                }



            // Wires the more-menu button with this response, so the owner check and ids use this
            // load's data.
            setupMoreMenu(response)

            findViewById<LinearLayout>(R.id.comment_btn)
                .setOnClickListener {

                    val screenName = getString(R.string.analytics_click_community_detail_comment)
                    Analytics.logClick(
                        this,
                        screenName, getString(R.string.analytics_screen_community_detail)
                    )

                    val intent = Intent(this, CommentActivity::class.java)
                    intent.putExtra("idx", response.entity.idx)
                    intent.putExtra("title", response.entity.title)
                    intent.putExtra("nickname", response.entity.svcNickname)
                    intent.putExtra("recordkey", response.entity.recordkey)
                    startActivity(intent)
                }

            // canRequestProfile stops a second profile request while one is running; showProfile
            // sets it back to true.
            findViewById<RelativeLayout>(R.id.community_detail_avatar_layout)
                .setOnClickListener {

                    val screenName = getString(R.string.analytics_click_community_detail_profile)
                    Analytics.logClick(
                        this,
                        screenName, getString(R.string.analytics_screen_community_detail)
                    )


                    if (canRequestProfile) {
                        canRequestProfile = false
                        presenter.loadProfile(response.entity.recordkey)
                    }
                }

            // The share URL arrives by callback; until then openGraphLoaded stays false and Share
            // does nothing.
            presenter.loadShareUrl(
                mCommunityDetailResponse.entity.idx,
                "android"
            ) { shareUrl ->

                openGraphUrl = shareUrl
                openGraphLoaded = true

            }


            //루트의 전체 레이아웃을 포커싱하고있다가 제목으로 포커싱 옮기기
            if (needsFocus) {

                // Moves focus from the root layout to the title block once, on the first full
                // bind.
                needsFocus = false

                findViewById<RelativeLayout>(R.id.rl_community_title_root).isFocusableInTouchMode = true
                findViewById<RelativeLayout>(R.id.rl_community_title_root).requestFocus()

            }

        }

    }


    /**
     * Re-enables profile taps, then shows the dialog with the author's nickname, gender, age
     * group, condition and image; its callback only logs a click.
     */
    override fun showProfile(communityProfileResponse: CommunityProfileResponse) {
        //init the profile
        canRequestProfile = true

        ProfileSelectDialog(this,
            communityProfileResponse.entity.svcNickname
            , communityProfileResponse.entity.gender
            , communityProfileResponse.entity.ageStandard
            , communityProfileResponse.entity.condition
            , communityProfileResponse.entity.image
            , {
                val screenName =
                    getString(R.string.analytics_click_community_detail_profile_info)
                Analytics.logClick(
                    this,
                    screenName,
                    getString(R.string.analytics_screen_community_detail)
                )



            })

    }

    /**
     * Glide listener for one thumbnail: a failed load hides the thumbnail, and a loaded one hides
     * the placeholder image in the same row.
     */
    private class ThumbnailLoadListener(
        private val thumbnail: ImageView,
        private val container: View
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            thumbnail.visibility = View.GONE
            // Returning true tells Glide the failure is handled, so it does not set an error
            // drawable on the target.
            return true
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            container.findViewById<ImageView>(R.id.community_detail_image_dummy).visibility =
                View.GONE
            // Returning false lets Glide put the drawable into the thumbnail itself.
            return false
        }
    }

    /**
     * Rebuilds the image rows each call; the first list sets the row count and the second gives
     * the URLs to load and preview, read by the same index.
     */
    fun showImages(
        imageTitleList: ArrayList<String>?,
        imageList: ArrayList<String>?
    ) {
        val imageContainer =
            findViewById<LinearLayout>(R.id.tv_community_image_container)

        // Old rows are removed first because bindDetail calls this again after every reaction.
        imageContainer.removeAllViews()

        // If either list is null or empty, the container is hidden and no rows are added.
        if (imageTitleList.isNullOrEmpty() || imageList.isNullOrEmpty()) {

            imageContainer.visibility = View.GONE

        } else {

            imageContainer.visibility = View.VISIBLE

            val helpList: ArrayList<ContentImage> = ArrayList()

            // Every URL is wrapped as ContentImage(0, path) so the preview screen gets the full
            // set and can page through it.
            for (imagePath in imageList) {
                helpList.add(ContentImage(0, imagePath))
            }

            val size = imageTitleList.size
            for (imgIndex in 0 until size) {

                val imageLayout = View.inflate(this, R.layout.layout_community_detail_image, null)

                val thumbnail = imageLayout.findViewById<ImageView>(R.id.community_detail_imageview)


                val requestBuilder =
                    Glide.with(this)
                        .load(imageList[imgIndex])
                requestBuilder.listener(ThumbnailLoadListener(thumbnail, imageLayout))
                requestBuilder.into(thumbnail)

                thumbnail.setOnClickListener {
                    val screenName =
                        getString(R.string.analytics_click_community_image_detail)

                    Analytics.logClick(
                        this,
                        screenName, getString(R.string.analytics_screen_community_detail)
                    )

                    val screenIntent = Intent(
                        this, PreviewImageActivity::class.java
                    )
                    //checking the drawable null
                    if (thumbnail.drawable == null) {
                        return@setOnClickListener
                    }


                    screenIntent.putParcelableArrayListExtra("imageList", helpList)
                    // The index passed is this row's position, so a tap on the third row opens the
                    // preview at 2.
                    screenIntent.putExtra("currentIndex", imgIndex)

                    //표시 모드 지정
                    screenIntent.putExtra("mode", 1)
                    startActivity(screenIntent)
                    overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left)
                }

                imageContainer.addView(imageLayout)
            }
        }
    }

    /**
     * Puts a HashtagSpan on each match from TagUtils.matchTags, covering exactly the matched text.
     */
    private fun linkifyContent(contentSpan: SpannableString) {

        val matcher = TagUtils.matchTags(contentSpan)

        while (matcher.find()) {

            val matchStart = matcher.start()

            val matchEnd = matcher.end()

            val matchedString = contentSpan.subSequence(matchStart, matchEnd).toString()

            contentSpan.setSpan(
                HashtagSpan(matchedString, this), matchStart, matchEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

            )
        }
    }

    /**
     * Shows the GIF dialog unless the activity is finishing, then queues a task that, after 1600
     * ms, closes the dialog, runs the action and empties pendingTasks.
     */
    private fun showTimedToast(resource: Int, action: () -> Unit) {

        val toast: GifDialog = GifDialog(
            this,
            resource
        )

        if (!isFinishing) {
            toast.show()
        }

        pendingTasks.add(Runnable {

            toast.dismiss()
            action.invoke()
            pendingTasks.clear()
        })
        // The task posted is the one just added, which is also the one clearPendingTasks would
        // remove and run early.
        handler.postDelayed(pendingTasks.last(), 1600)
    }



    /**
     * Clears the link-preview area and adds one preview for each non-empty URL; a null or empty
     * list leaves it empty.
     */
    private fun showOpenGraphLinks(urlList: ArrayList<String>?) {
        val urlLayout =
            findViewById<LinearLayout>(R.id.tv_community_open_graph)

        urlLayout.removeAllViews()

        if (urlList.isNullOrEmpty()) {
            return
        } else {

            for (urlString in urlList) {
                if (urlString.isNotEmpty()) {

                    addOpenGraphPreview(urlString)
                }
            }
        }
    }

    /**
     * The listener keeps this response, so the owner check and ids use this load's data.
     */
    private fun setupMoreMenu(
        response: CommunityDetailResponse
    ) {
        findViewById<ImageView>(R.id.btn_post_menu)
            .setOnClickListener(MoreMenuClickListener(response))
    }

    private inner class MoreMenuClickListener(private val response: CommunityDetailResponse) :
        View.OnClickListener {

        /**
         * Each tap inflates a new popup, hides the owner-only items and shows it unless the
         * activity is finishing.
         */
        override fun onClick(v: View?) {
            val popup = PopupMenu(
                self
                ,
                findViewById<ImageView>(R.id.btn_post_menu)
            )
            val inflater = MenuInflater(self)
            inflater.inflate(R.menu.menu_community, popup.menu)
            updateMenuVisibility(popup, response)
            popup.setOnMenuItemClickListener(MenuItemClickListener())

            if (!isFinishing) {
                popup.show()
            }

        }

        private inner class MenuItemClickListener : PopupMenu.OnMenuItemClickListener {

            /**
             * menu_01 shares, menu_02 edits, menu_03 asks to delete and menu_04 reports, each
             * after logging a click; it always returns false, and a null item throws.
             */
            override fun onMenuItemClick(item: MenuItem?): Boolean {

                when (item!!.itemId) {
                    R.id.menu_01 -> {

                        val screenName = getString(R.string.analytics_click_community_detail_shear)
                        Analytics.logClick(
                            self,
                            screenName,
                            getString(R.string.analytics_screen_community_detail)
                        )


                        shareContent()
                    }
                    R.id.menu_02 -> {

                        val screenName = getString(R.string.analytics_click_community_detail_edit)
                        Analytics.logClick(
                            self,
                            screenName,
                            getString(R.string.analytics_screen_community_detail)
                        )


                        openEditor()
                    }
                    R.id.menu_03 -> {

                        val screenName = getString(R.string.analytics_click_community_detail_delete)
                        Analytics.logClick(
                            self,
                            screenName,
                            getString(R.string.analytics_screen_community_detail)
                        )


                        showDeleteDialog(response.entity.idx)
                    }
                    R.id.menu_04 -> {

                        val screenName = getString(R.string.analytics_click_community_detail_notify)
                        Analytics.logClick(
                            self,
                            screenName,
                            getString(R.string.analytics_screen_community_detail)
                        )


                        showReportDialog(response.entity.idx)
                    }
                }
                return false
            }


        }
    }

    /**
     * Asks the presenter to add a preview for the URL into the link container, then hides the
     * keyboard.
     */
    private fun addOpenGraphPreview(url: String) {

        val containerView = findViewById<LinearLayout>(R.id.tv_community_open_graph)


        presenter.showUrlBanner(
            self,
            url,
            containerView
        )

        KeyboardUtils.hideKeyboard(self)
    }

    /**
     * The plain text is set first because linkifyText is given the view and works on its text;
     * hashtag spans go on top of that result.
     */
    private fun setContentText(contentText: String) {
        findViewById<TextView>(R.id.tv_community_content).text = contentText

        val contentSpan = OpenGraphHelper.binder.linkifyText(
            this,
            findViewById(R.id.tv_community_content)
        )

        linkifyContent(contentSpan)

        // The movement method is what makes ClickableSpan taps on links and hashtags respond.
        findViewById<TextView>(R.id.tv_community_content)
            .movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.tv_community_content)
            .setText(contentSpan, TextView.BufferType.SPANNABLE)
    }

    /**
     * Clicking a hashtag opens the search results screen with the tag as "key" and the type that
     * SearchKeywordClassifier picks for it.
     */
    inner class HashtagSpan(
        private val tag: String, private val activity: Activity
    ) : ClickableSpan() {

        override fun onClick(widget: View) {

            val searchIntent = Intent(
                activity, CommunitySearchResultActivity::class.java
            )
            searchIntent.putExtra("key", tag)
            searchIntent.putExtra(
                "type", SearchKeywordClassifier.keywordType(
                    this@CommunityDetailActivity, tag
                )
            )
            startActivity(searchIntent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Hashtags are drawn in the link color without an underline.
            ds.isUnderlineText = false
            ds.color = ContextCompat.getColor(
                activity,
                R.color.color_link
            )
        }
    }

    /**
     * Titles over 60 characters keep their first 60 and get " ..." appended; 60 or fewer are
     * returned as they are.
     */
    private fun truncateTitle(otherTitle: String): String {
        var otherTitle = otherTitle
        if (otherTitle.length > 60) {
            otherTitle = otherTitle.substring(0, 60) + " ..."
        }
        return otherTitle
    }


}
