/*
 * Hosts the main screen: a five-tab bottom bar over a view pager, plus a side drawer menu. Most
 * entries and tabs read UserRepository.user, and a surveyYN of "Y" decides between opening the
 * full screen and a chat inquiry or a RecordDialog. Presenter callbacks (onServiceProfileLoaded,
 * onNoticeHasNew) refresh the drawer. onActivityResult turns results from launched screens into
 * tab selection and a report type. Push extras and Firebase dynamic links are dispatched from
 * onResume and onNewIntent to detail screens. State shared across these paths is currentTab,
 * dialog, the pending community index and the companion flags read during setup.
 */
package kr.lorrolin.efilcare.main

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.widget.CheckedTextView

import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.tabs.TabLayout
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.orhanobut.logger.Logger

import java.util.Locale

import kotlinx.android.synthetic.main.activity_main.*

import kr.lorrolin.efil.efilsdk.data.remote.efil.EfilAPI
import kr.lorrolin.efilcare.EfilcareApplication
import kr.lorrolin.efilcare.FeatureFlags
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.chatui.ChatUiInquiryActivity
import kr.lorrolin.efilcare.chatui.ChatUiRecordActivity
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.community.CommunityActivity
import kr.lorrolin.efilcare.community.cheering.CheeringActivity
import kr.lorrolin.efilcare.community.comment.CommentActivity
import kr.lorrolin.efilcare.community.detail.CommunityDetailActivity
import kr.lorrolin.efilcare.community.sympathy.SympathyActivity
import kr.lorrolin.efilcare.constant.AlarmType
import kr.lorrolin.efilcare.constant.CommentReaction
import kr.lorrolin.efilcare.constant.EditStatus
import kr.lorrolin.efilcare.constant.FeedCategory
import kr.lorrolin.efilcare.constant.MainTab
import kr.lorrolin.efilcare.constant.ReportType
import kr.lorrolin.efilcare.constant.SymptomRecordType
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.config.MarketLauncher.openAppOrStore
import kr.lorrolin.efilcare.config.MarketLauncher.openStoreListing as openMarket
import kr.lorrolin.efilcare.util.ProfileImageHelper.applyProfileBorderByType
import kr.lorrolin.efilcare.util.PhoneTextUtils.formatPhoneDashes
import kr.lorrolin.efilcare.util.PhoneTextUtils.formatPhoneNumber
import kr.lorrolin.efilcare.util.PhoneTextUtils.isPhoneNumber
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.ToastUtils.showToast
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.response.NoticeHasNewResponse
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse
import kr.lorrolin.efilcare.login.LoginActivity
import kr.lorrolin.efilcare.main.community.CommunityFragment
import kr.lorrolin.efilcare.main.home.HomeFragment
import kr.lorrolin.efilcare.main.record.RecordDialog
import kr.lorrolin.efilcare.main.record.RecordFragment
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.main.talk.TalkFragment
import kr.lorrolin.efilcare.side.device.DeviceActivity
import kr.lorrolin.efilcare.side.faq.FaqActivity
import kr.lorrolin.efilcare.side.loginsetup.LoginSetupActivity
import kr.lorrolin.efilcare.side.loginsetup.PasswordSetActivity
import kr.lorrolin.efilcare.side.medicalrecord.MedicalRecordActivity
import kr.lorrolin.efilcare.side.myrelation.MyrelationActivity
import kr.lorrolin.efilcare.side.notice.NoticeActivity
import kr.lorrolin.efilcare.side.profile.ProfileActivity
import kr.lorrolin.efilcare.side.pushsetup.PushSetupActivity

import org.json.JSONObject

/**
 * Passes itself to its presenter as the MainView, so loadProfile and checkNotice results come back
 * through onServiceProfileLoaded and onNoticeHasNew.
 */
@SuppressLint("Registered")
class MainActivity
    : BaseActivity<MainView, MainPresenter>(), MainView {

    /**
     * back 버튼을 빠르게 두 번 누르면 어플리케이션을 종료한다.
     */
    private var backPressed = 0L

    // Built in setupViewPager from the five fragment fields below, so those must be assigned
    // first.
    private lateinit var mainTabPagerAdapter: MainPagerAdapter
    // initViews assigns all five fragments before setupViewPager runs; lateinit means reading them
    // any earlier throws.
    private lateinit var homeFragment: HomeFragment
    private lateinit var talkFragment: TalkFragment
    private lateinit var recordFragment: RecordFragment
    private lateinit var reportFragment: ReportFragment
    private lateinit var communityFragment: CommunityFragment

    // Pager position last shown through the tab handler; the RecordDialog callback returns the
    // pager to this position.
    private var currentTab = 0
    // RecordDialog created on each record or report tab selection, replacing the previous one;
    // cancelled in onActivityResult and dismissed in onDestroy.
    private var dialog: RecordDialog? = null

    // Read with pendingCommunityIdx in onServiceProfileLoaded; a deferred detail launch needs this
    // to be true and the index not to be -1.
    private var shouldOpenCommunityDetail = false

    override val layoutResId: Int = R.layout.activity_main

    override val view: MainActivity = this

    // Created at field initialization with this activity; checkNotice and loadProfile are routed
    // through it.
    override val presenter: MainPresenterImpl = MainPresenterImpl(this)

    // -1 means no community post is waiting; handleDynamicLink sets it and onServiceProfileLoaded
    // consumes it.
    private var pendingCommunityIdx = -1

    // Thin wrappers that pass this activity as the context for every analytics event.
    private fun logClick(clickName: String, menuName: String) = Analytics.logClick(this, clickName, menuName)

    private fun logScreenView(subScreenName: String, menuName: String) = Analytics.logScreenView(this, subScreenName, menuName)

    // Refreshes the drawer and the home top message, then opens a deferred community post once the
    // user has surveyYN "Y" (any case). Both the flag and the index are cleared before launch, so
    // a later profile load does not reopen it. Example: pendingCommunityIdx 42, flag true,
    // surveyYN "y" gives a detail screen with idx 42, and the index returns to -1.
    override fun onServiceProfileLoaded(serviceProfileResponse: ServiceProfileResponse) {
        updateSideProfile()
        homeFragment.refreshTopMessageAdapter()
        if (shouldOpenCommunityDetail && pendingCommunityIdx != -1) {
            val current = UserRepository.user
            if (current?.surveyYN.equals("Y", ignoreCase = true)) {
                shouldOpenCommunityDetail = false
                val intent = Intent(this, CommunityDetailActivity::class.java)
                intent.putExtra("idx", pendingCommunityIdx)
                pendingCommunityIdx = -1
                startActivity(intent)
            }
        }
    }

    // Runs the setup steps in a fixed order: fragments first, because setupViewPager hands them to
    // the adapter. checkNotice only starts a request; its answer arrives later in onNoticeHasNew.
    override fun initViews(savedInstanceState: Bundle?) {

        (application as EfilcareApplication).initialized = true

        // On recreation, fragments stored by onSaveInstanceState are looked up by the same keys. A
        // key absent from the bundle yields null, and a fresh fragment is created instead.
        // onAttach is then called directly with this activity as context.
        if (savedInstanceState != null) {
            homeFragment = supportFragmentManager.getFragment(savedInstanceState, "homeFragment") as HomeFragment? ?: HomeFragment()
            homeFragment.onAttach(this as Context)

            talkFragment = supportFragmentManager.getFragment(savedInstanceState, "talkFragment") as TalkFragment? ?: TalkFragment()
            talkFragment.onAttach(this as Context)

            recordFragment = supportFragmentManager.getFragment(savedInstanceState, "recordFragment") as RecordFragment? ?: RecordFragment()
            recordFragment.onAttach(this as Context)

            reportFragment = supportFragmentManager.getFragment(savedInstanceState, "reportFragment") as ReportFragment? ?: ReportFragment()
            reportFragment.onAttach(this as Context)

            communityFragment = supportFragmentManager.getFragment(savedInstanceState, "communityFragment") as CommunityFragment? ?: CommunityFragment()
            communityFragment.onAttach(this as Context)
        } else {
            // First launch: every tab gets a new fragment.
            homeFragment = HomeFragment()
            talkFragment = TalkFragment()
            recordFragment = RecordFragment()
            reportFragment = ReportFragment()
            communityFragment = CommunityFragment()
        }

        presenter.checkNotice()
        setupTabs()
        setupViewPager()
        setupSideMenu()

        // Companion flag set outside this class. It is reset before launching, so a later
        // initViews, for example after recreation, does not open the password screen again.
        if (pendingPasswordSet) {
            pendingPasswordSet = false

            val passwordSet = Intent(this, PasswordSetActivity::class.java)

            startActivity(passwordSet)
        }

        // Handles a dynamic link carried by the launch intent; onNewIntent repeats this for
        // intents delivered later.
        handleDynamicLink()
    }

    // Wires every drawer entry. Each handler logs a click against the main screen name before
    // acting. Entries gated on surveyYN send users without a survey to ChatUiInquiryActivity with
    // request code 4, which onActivityResult handles.
    private fun setupSideMenu() {

        side_close_btn.setOnClickListener {
            drawer_layout.closeDrawer(GravityCompat.START)
        }

        // Users with a survey see their profile. Others get the inquiry chat, whose OK result
        // sends them home and reloads the profile.
        side_profile.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_profile), getString(R.string.analytics_screen_main))

            val preference = UserRepository.user
            if (preference?.surveyYN == "Y") {

                val intent = Intent(this, ProfileActivity::class.java)
                startActivity(intent)

            } else {

                val intent = Intent(this, ChatUiInquiryActivity::class.java)
                intent.putExtra("FromType", AlarmType.MENU.code)
                startActivityForResult(intent, 4)

            }
        }

        // Branches on the lifeNumberStatus code. WAITING and EDITING only show a toast, while
        // COMPLETED and NONE open a web view with the user's recordkey as a query value. A status
        // matching none of the four codes does nothing, and the intent built above is discarded.
        side_119.setOnClickListener {
            Logger.i("lifeNumberStatus : ${UserRepository.user?.lifeNumberStatus}")

            val intent = Intent(this, WebViewActivity::class.java)

            val recordkey = UserRepository.user?.recordkey
            // Empty title and header are put first so both web branches below share them.
            intent.putExtra("WEBVIEW_HEADER", "")
            intent.putExtra("WEBVIEW_TITLE", "")

            val status = UserRepository.user?.lifeNumberStatus
            when (status) {
                EditStatus.WAITING.code -> {
                    logClick(getString(R.string.analytics_click_sidemenu_119_life_number_register_wait), getString(R.string.analytics_screen_main))

                    showToast(this@MainActivity, getString(R.string.message_119_standby))
                }

                EditStatus.EDITING.code -> {
                    logClick(getString(R.string.analytics_click_sidemenu_119_life_number_edit_wait), getString(R.string.analytics_screen_main))

                    showToast(this@MainActivity, getString(R.string.message_119_modify))
                }

                EditStatus.COMPLETED.code -> {
                    logClick(getString(R.string.analytics_click_sidemenu_119_life_number_register_edit_completed), getString(R.string.analytics_screen_main))
                    intent.putExtra("WEBVIEW_URL", "https://portal.example/v/1.1/emergency/edit?recordkey=$recordkey")
                    startActivity(intent)
                }

                EditStatus.NONE.code -> {
                    logClick(getString(R.string.analytics_click_sidemenu_119_life_number_register), getString(R.string.analytics_screen_main))
                    intent.putExtra("WEBVIEW_URL", "https://portal.example/v/1.1/emergency/terms?recordkey=$recordkey")
                    startActivity(intent)
                }
            }
        }

        side_notice.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_notice), getString(R.string.analytics_screen_main))

            val intent = Intent(this, NoticeActivity::class.java)
            startActivity(intent)
        }
        side_faq.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_faq), getString(R.string.analytics_screen_main))

            val intent = Intent(this, FaqActivity::class.java)
            startActivity(intent)
        }

        // Opens an external chat channel page inside WebViewActivity with the Q&A title.
        side_qna.setOnClickListener {
            logClick(getString(R.string.analytics_screen_sidemenu_qna), getString(R.string.analytics_screen_main))

            val intent = Intent(this, WebViewActivity::class.java)

            intent.putExtra("WEBVIEW_TITLE", getString(R.string.qna_title))
            intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_channel")
            intent.putExtra("WEBVIEW_HEADER", "")

            startActivity(intent)
        }

        // EfilAPI receives this activity and handles showing the terms itself; the privacy entry
        // below works the same way.
        side_service.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_terms_of_service), getString(R.string.analytics_screen_main))

            EfilAPI.requestTerms(this)
        }

        side_privacy.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_requestprivacy), getString(R.string.analytics_screen_main))

            EfilAPI.requestPrivacy(this)
        }

        // Request code 9999 lets onActivityResult check the "signout" extra and move to the login
        // screen.
        side_login_option.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_login_option), getString(R.string.analytics_screen_main))
            val intent = Intent(this, LoginSetupActivity::class.java)
            startActivityForResult(intent, 9999)
        }

        // Users with a survey get their health profile page, built by inserting recordkey into the
        // base URL's %s. Others get the inquiry chat.
        side_my_life_info.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_my_health_info), getString(R.string.analytics_screen_main))

            val preference = UserRepository.user
            if (preference?.surveyYN == "Y") {
                val intent = Intent(this, WebViewActivity::class.java)

                // WEBVIEW_URL
                val url = String.format(Locale.getDefault(), EfilCareAPI.efilCareUrl + "side/%s/healthProfile", UserRepository.user?.recordkey)
                intent.putExtra("WEBVIEW_URL", url)
                // WEBVIEW_HEADER
                intent.putExtra("WEBVIEW_HEADER", "")

                // Request code 6 makes onActivityResult reload the profile whatever the result
                // code, so edits made in the page show up in the drawer.
                startActivityForResult(intent, 6)
            } else {
                val intent = Intent(this, ChatUiInquiryActivity::class.java)
                intent.putExtra("FromType", AlarmType.MENU.code)
                startActivityForResult(intent, 4)
            }
        }

        side_myrelation.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_myrelation), getString(R.string.analytics_screen_main))

            val intent = Intent(this, MyrelationActivity::class.java)
            startActivity(intent)
        }

        // Users with a survey open DeviceActivity with request code 3, whose OK result goes
        // through the tab and report-type routing. Others see the inquiry prompt dialog.
        side_device.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_device_connection), getString(R.string.analytics_screen_main))

            val preference = UserRepository.user
            if (preference?.surveyYN == "Y") {
                startActivityForResult(Intent(this, DeviceActivity::class.java), 3)
            } else {
                // The empty callback means closing this dialog changes no tab or pager state.
                val deviceDialog = RecordDialog(this, getString(R.string.main_device_todo_inquiry)) { }
                deviceDialog.showTodoInquiry()
                deviceDialog.show()
            }
        }

        side_hospitalrecord.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_health_record), getString(R.string.analytics_screen_main))

            val intent = Intent(this, MedicalRecordActivity::class.java)
            startActivity(intent)
        }

        side_pushsetup.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_push_setup), getString(R.string.analytics_screen_main))

            val intent = Intent(this, PushSetupActivity::class.java)
            startActivity(intent)
        }

        // Fills the public_msg_08 format with a fixed version string for the drawer footer.
        val version = String.format(Locale.getDefault(), getString(R.string.public_msg_08), "1.1.12")
        side_version_name.text = version
        // newVersionAvailable is read once while wiring. A later change to the flag only takes
        // effect when setupSideMenu runs again, on the next initViews.
        if (newVersionAvailable) {
            side_version_new.visibility = View.VISIBLE

            side_version.setOnClickListener {
                logClick(getString(R.string.analytics_click_sidemenu_version_info), getString(R.string.analytics_screen_main))

                // The market scheme opens this package's listing in an installed store app.
                val uri = Uri.parse("market://details?id=" + this.packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)

                startActivity(intent)
            }
        } else {
            side_version_new.visibility = View.GONE

            side_version.setOnClickListener {
                logClick(getString(R.string.analytics_click_sidemenu_version_info), getString(R.string.analytics_screen_main))

                showToast(this@MainActivity, getString(R.string.update_no))
            }
        }

        side_licenses.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_licenses), getString(R.string.analytics_screen_main))

            val intent = Intent(this, WebViewActivity::class.java)

            intent.putExtra("WEBVIEW_TITLE", getString(R.string.side_licenses_title))
            intent.putExtra("WEBVIEW_URL", EfilCareAPI.efilCareUrl + "side/api/list")
            intent.putExtra("WEBVIEW_HEADER", "")

            startActivity(intent)
        }

        // Each recommended-app entry passes a string resource to openAppOrStore, which decides
        // between opening the app and opening its store page.
        app_tracker.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_recommendation_tracker), getString(R.string.analytics_screen_main))
            openAppOrStore(this@MainActivity, getString(R.string.app_efilTraker))
        }

        app_thermo.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_recommendation_thermo), getString(R.string.analytics_screen_main))
            openAppOrStore(this@MainActivity, getString(R.string.app_efilThermo))
        }

        app_diet.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_recommendation_diet), getString(R.string.analytics_screen_main))
            openAppOrStore(this@MainActivity, getString(R.string.app_efilDiet))
        }

        app_aed.setOnClickListener {
            logClick(getString(R.string.analytics_click_sidemenu_recommendation_aed), getString(R.string.analytics_screen_main))
            openAppOrStore(this@MainActivity, getString(R.string.app_AED))
        }
    }

    // Fills the drawer header from UserRepository.user; called from onServiceProfileLoaded and
    // onResume, and from the profile callback in onResume. A null user falls through to the
    // fallback texts. userId is shown in one of two views, chosen by whether it looks like a phone
    // number.
    private fun updateSideProfile() {
        val user = UserRepository.user

        // update profile image
        user?.image?.let { path ->
            if (path.isNotEmpty()) {
                // Glide ties the request to this activity's lifecycle and only runs for a
                // non-empty path.
                Glide.with(this)
                    .load(user.image)
                    .into(side_profile_image)
            }
        }
        //프로필 테두리 갱신
        val condition = UserRepository.user?.condition
        // Runs even when there is no image, so the border still follows the user's condition.
        applyProfileBorderByType(this@MainActivity, condition, side_profile_image, user?.image)

        // update nickname
        if (user?.svcNickname.isNullOrEmpty()) {
            // A null or empty service nickname shows the unknown-profile text instead.
            side_profile_nickname.text = getText(R.string.profile_unknown)
        } else {
            side_profile_nickname.text = user?.svcNickname
        }

        // update gender
        side_profile_gender.text = UserRepository.genderString

        // Uses plain let rather than ?.let, so this runs with a null user too; a null userId is
        // formatted as "". The text set here is replaced or hidden further down.
        user?.userId.let { userID ->
            val phoneNumber = formatPhoneNumber(userID ?: "")
            side_profile_email.text = phoneNumber
        }
        //user name
        if (user?.lrNickname.isNullOrEmpty()) {
            side_profile_name.text = getString(R.string.community_nickname_not_found)
        } else {
            side_profile_name.text = user?.lrNickname
        }
        //gender
        if (user?.gender.isNullOrEmpty()) {
            // Replaces the genderString set above with the unknown text when gender is null or
            // empty; otherwise it sets the same value again.
            side_profile_gender.text = getString(R.string.report_profile_unknown)
        } else {
            side_profile_gender.text = UserRepository.genderString
        }
        // 조건: lrNickname, gender가 둘 다 비어있고, 전화번호 형식도 아니면 GONE
        if (!user?.lrNickname.isNullOrEmpty() || !user?.gender.isNullOrEmpty() || isPhoneNumber(user?.userId)
        ) {
            // Any one of nickname, gender or a phone-number userId is enough to show the row; only
            // all three missing hides it.
            side_profile_meddle.visibility = View.VISIBLE
        } else {
            side_profile_meddle.visibility = View.GONE
        }
        // 전화번호 형식 여부에 따라 표시(메일 계정인 경우가 있을 수 있음.)
        if (isPhoneNumber(user?.userId)) {
            // Exactly one of the two ID views is visible: the dashed phone format for numbers, the
            // raw userId for anything else.
            side_profile_email.visibility = View.VISIBLE
            side_profile_emails.visibility = View.GONE
            side_profile_email.text = formatPhoneDashes(user?.userId ?: getString(R.string.report_profile_unknown))
        } else {
            side_profile_email.visibility = View.GONE
            side_profile_emails.visibility = View.VISIBLE
            side_profile_emails.text = user?.userId
        }
    }

    // Registers the listeners before the tabs are added. TabLayout selects the first tab it adds,
    // so this handler already runs once for position 0 during setup.
    private fun setupTabs() {

        // Only the open event is used, to log that the drawer was opened.
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                logClick(getString(R.string.analytics_screen_sidemenu_open), getString(R.string.analytics_screen_main))
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })

        main_tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Routing reselection through the same handler means tapping the current tab again
            // repeats its action, for example reopening the chat.
            override fun onTabReselected(tab: TabLayout.Tab?) = onTabSelected(tab)

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // remove all bold style from tabs
                for (index in 0 until main_tab_layout.tabCount) {
                    val view = main_tab_layout.getTabAt(index)
                        ?.customView as CheckedTextView
                    view.typeface = Typeface.DEFAULT
                }

                // add bold style to selected tab
                val checkedTextView = tab?.customView as CheckedTextView
                checkedTextView.typeface = Typeface.DEFAULT_BOLD

                // Only home, record and report log a screen view here; talk and community open
                // separate activities.
                when (tab.position) {
                    MainTab.HOME.code -> logScreenView(getString(R.string.analytics_screen_home), getString(R.string.analytics_screen_main))

                    MainTab.RECORD.code -> logScreenView(getString(R.string.analytics_screen_health_record), getString(R.string.analytics_screen_main))

                    MainTab.REPORT.code -> logScreenView(getString(R.string.analytics_screen_report), getString(R.string.analytics_screen_main))
                }

                // Record and report never show a fragment straight away. They build a RecordDialog
                // and, depending on the survey state, either show it or move the pager.
                if (tab.position == MainTab.RECORD.code || tab.position == MainTab.REPORT.code) {
                    setTheme(R.style.MainRecordTheme)

                    val menu = if (tab.position != MainTab.REPORT.code) {
                        getString(R.string.main_record_todo_inquiry)
                    } else {
                        getString(R.string.main_record_todo_report)
                    }
                    // When the dialog ends, the pager goes back to currentTab and this tab is
                    // unchecked. selectTab then selects the previous tab, which runs this handler
                    // again for it, so the bottom bar matches the pager.
                    dialog = RecordDialog(this@MainActivity, menu) {
                        // back to this view
                        main_tab_viewpager.currentItem = currentTab

                        // remove tab layout click event
                        val view = tab.customView as CheckedTextView
                        view.isChecked = false

                        selectTab(currentTab)
                    }

                    val current = UserRepository.user

                    if (current?.surveyYN.equals("Y", ignoreCase = true)) {

                        // Only the report tab, for users with a survey, actually moves the pager
                        // and updates currentTab. The record tab always shows a dialog instead.
                        if (tab.position != MainTab.REPORT.code) {
                            dialog?.showRecordDialog()
                            dialog?.show()
                        } else {
                            // set current view
                            main_tab_viewpager.currentItem = tab.position
                            // backup current view index
                            currentTab = main_tab_viewpager.currentItem
                        }

                    } else {
                        // Users without a survey get the inquiry prompt for both record and
                        // report.
                        dialog?.showTodoInquiry()
                        dialog?.show()
                    }

                } else if (tab.position == MainTab.TALK.code) {
                    // Talk leaves the pager and currentTab unchanged. Request code 4 returns to
                    // home on OK, and to position 0 on cancel.
                    val intent = Intent(this@MainActivity, ChatUiInquiryActivity::class.java)
                    intent.putExtra("FromType", AlarmType.MENU.code)
                    startActivityForResult(intent, 4)
                } else if (tab.position == MainTab.COMMUNITY.code) {
                    // Community uses the same request code 4, so its result is handled just like
                    // the talk chat's.
                    val intent = Intent(this@MainActivity, CommunityActivity::class.java)
                    startActivityForResult(intent, 4)
                } else {
                    (tab.customView as CheckedTextView).isChecked = true

                    // The drawer can only be swiped open on the home tab; it is locked closed on
                    // every other tab handled here.
                    if (tab.position == MainTab.HOME.code) {
                        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    } else {
                        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    }

                    // set current view
                    main_tab_viewpager.currentItem = tab.position
                    // backup current view index
                    currentTab = main_tab_viewpager.currentItem
                }
            }

            // Keeps the checked state on the currently selected tab only.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val checkedTextView = tab?.customView as CheckedTextView
                checkedTextView.isChecked = false
            }
        })

        // Positions follow the order of these addTab calls (0 to 4), and the handler compares
        // tab.position with MainTab codes, so the two orders must match.
        with(main_tab_layout) {
            addTab(
                newTab()
                    .setCustomView(createTabView(R.drawable.btn_bottom_navi_home, R.string.bottom_tap_home))
            )

            addTab(
                newTab()
                    .setCustomView(createTabView(R.drawable.btn_bottom_navi_talk, R.string.bottom_tap_talk))
            )

            addTab(
                newTab()
                    .setCustomView(createTabView(R.drawable.btn_bottom_navi_note, R.string.bottom_tap_note))
            )

            addTab(
                newTab()
                    .setCustomView(createTabView(R.drawable.btn_bottom_navi_report, R.string.bottom_tap_report))
            )

            addTab(
                newTab()
                    .setCustomView(createTabView(R.drawable.btn_bottom_navi_community, R.string.bottom_tap_community))
            )
        }

        // Resets the bold set by the automatic first selection, then gives each custom view its
        // own click listener. The listener logs the tap and calls tab.select(). select() on the
        // tab already selected reaches onTabReselected, so the handler still runs.
        for (index in 0 until main_tab_layout.tabCount) {
            val tab = main_tab_layout.getTabAt(index)

            val view = tab?.customView as CheckedTextView
            view.typeface = Typeface.DEFAULT

            tab.customView?.setOnClickListener {

                when (tab.position) {
                    MainTab.HOME.code -> logClick(getString(R.string.analytics_screen_home), getString(R.string.analytics_screen_main))

                    MainTab.TALK.code -> logClick(getString(R.string.analytics_screen_talk), getString(R.string.analytics_screen_main))

                    MainTab.RECORD.code -> logClick(getString(R.string.analytics_click_record), getString(R.string.analytics_screen_main))

                    MainTab.REPORT.code -> logClick(getString(R.string.analytics_screen_report), getString(R.string.analytics_screen_main))

                    MainTab.COMMUNITY.code -> logClick(getString(R.string.analytics_screen_community), getString(R.string.analytics_screen_main))
                    else -> {
                        // Positions outside the MainTab codes are logged under the community name.
                        logClick(getString(R.string.analytics_screen_community), getString(R.string.analytics_screen_main))
                    }
                }
                tab.select()
            }
        }

        // The reset loop above cleared the bold from the automatically selected first tab, so it
        // is restored here.
        val firstView = main_tab_layout.getTabAt(0)
            ?.customView as CheckedTextView
        firstView.typeface = Typeface.DEFAULT_BOLD
    }

    // The btn_bottom_tab layout's root must be a CheckedTextView. The icon is drawn above the
    // label at its intrinsic size.
    private fun createTabView(drawable: Int, name: Int): CheckedTextView {
        val view = View.inflate(this, R.layout.btn_bottom_tab, null)
        val textView = view as CheckedTextView

        textView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, drawable), null, null)
        textView.setText(name)

        return textView
    }

    // The adapter receives the tab count (5) and the fragments in tab order.
    private fun setupViewPager() {
        mainTabPagerAdapter = MainPagerAdapter(
            this,
            supportFragmentManager,
            main_tab_layout.tabCount,
            homeFragment,
            talkFragment,
            recordFragment,
            reportFragment,
            communityFragment
        )
        main_tab_viewpager.adapter = mainTabPagerAdapter
        // A limit of 5 keeps every page alive, so no tab fragment is destroyed while switching.
        main_tab_viewpager.offscreenPageLimit = 5
        // Swiping the pager selects the matching tab, which runs the same tab handler as a tap.
        main_tab_viewpager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(main_tab_layout))
    }

    // Only active when FeatureFlags.enabled is true. Reads the link from the current intent. The
    // listener is bound to this activity, so the Tasks API drops it when the activity stops.
    private fun handleDynamicLink() {
        if (!FeatureFlags.enabled) {
            return
        }
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this, object : OnSuccessListener<PendingDynamicLinkData> {
                override fun onSuccess(pendingDynamicLinkData: PendingDynamicLinkData?) {
                    // Example: a link whose last path segment is "123" stores 123 in both
                    // pendingId and pendingCommunityIdx and opens the detail with idx 123. A
                    // non-numeric segment does nothing, and no link resets pendingId to -1.
                    val deepLink: Uri? = pendingDynamicLinkData?.link

                    // community
                    if (deepLink != null) {
                        // toIntOrNull() yields null on a last segment that is not numeric, and
                        // such a link is ignored.
                        val communityIdx = deepLink.lastPathSegment?.toIntOrNull()

                        if (communityIdx != null) {
                            EfilcareApplication.pendingId = communityIdx
                            pendingCommunityIdx = communityIdx
                            // pendingId was just set to communityIdx, so this only fails for a
                            // segment of "-1".
                            if (EfilcareApplication.pendingId != -1) {
                                val intent = Intent(this@MainActivity, CommunityDetailActivity::class.java)
                                intent.putExtra("idx", EfilcareApplication.pendingId)
                                EfilcareApplication.pendingId = -1
                                startActivity(intent)
                            }
                        }
                    } else {
                        // A call without a link clears any index a previous intent left behind.
                        EfilcareApplication.pendingId = -1
                    }
                }
            })
            .addOnFailureListener(this) { }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Replacing the stored intent lets handleDynamicLink and the push check in onResume read
        // the new extras rather than the launch intent.
        setIntent(intent)

        handleDynamicLink()
    }

    // The application-wide initialized flag stays true while this activity is alive; only
    // onDestroy sets it false.
    override fun onPause() {
        super.onPause()

        (application as EfilcareApplication).initialized = true
    }

    // With a live profile the drawer is refreshed at once. Otherwise the first tab is selected,
    // the profile is requested again, and the drawer is refreshed in the success callback; a
    // failure is ignored.
    override fun onResume() {
        super.onResume()

        logScreenView(getString(R.string.analytics_screen_main), getString(R.string.analytics_screen_main))

        if (UserRepository.isProfileAlive()) {

            updateSideProfile()
            updateLifeNumberView()
            updateHealthProfileText()

        } else {

            main_tab_layout.getTabAt(0)
                ?.select()
            EfilCareAPI.requestProfileInLowMomory({
                updateSideProfile()
                updateLifeNumberView()
                updateHealthProfileText()
            }, { })
        }

        // The drawer always reopens scrolled to the top.
        side_scrollview.scrollY = 0

        (application as EfilcareApplication).initialized = true

        // FromType is overwritten with NONE before handling. A later onResume on the same intent
        // therefore does not open the push screen a second time.
        if (intent.extras != null && intent.getIntExtra("FromType", AlarmType.NONE.code) == AlarmType.PUSH.code) {

            intent.putExtra("FromType", AlarmType.NONE.code)
            handlePushIntent()
        }
    }

    // open the screen that matches the push topic
    private fun handlePushIntent() {
        // Both extras must be non-empty. content must then be valid JSON holding a userId, or
        // JSONObject and getString throw JSONException.
        val type = intent?.extras?.getString("type")
        val content = intent?.extras?.getString("content")
        Logger.i("topic: [%s]\ncontent: %s", type, content)

        if (!type.isNullOrEmpty() && !content.isNullOrEmpty()) {
            val json = JSONObject(content)
            val userId = json.getString("userId")
            // A push addressed to another account than the stored KeyUserId is only logged, not
            // opened.
            if (userId == Preferences.getString("KeyUserId", "")) {
                // type is matched against FeedCategory labels. Record categories use request code
                // 3, so a saved record goes through the report-type routing in onActivityResult.
                when (type) {
                    FeedCategory.NOTICE.label -> {
                        val intent = Intent(this, NoticeActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                    FeedCategory.UPDATE.label -> {
                        openMarket(this)
                    }
                    FeedCategory.SURVEY.label -> {
                        val intent = Intent(this, ChatUiInquiryActivity::class.java)
                        intent.putExtra("category", SymptomRecordType.INQUIRY.code)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivityForResult(intent, 4)
                    }
                    FeedCategory.EMOTION.label -> {
                        val intent = Intent(this, ChatUiRecordActivity::class.java)
                        intent.putExtra("category", SymptomRecordType.EMOTION.code)
                        startActivityForResult(intent, 3)
                    }
                    FeedCategory.HEALTH.label -> {
                        // A health push without subType opens nothing.
                        val subType = if (json.has("subType")) json.getString("subType") else null
                        if (subType != null) {
                            val intent = Intent(this, WebViewActivity::class.java)
                            intent.putExtra("WEBVIEW_TITLE", getString(R.string.pushsetup_item01))
                            intent.putExtra("WEBVIEW_URL", EfilCareAPI.efilCareUrl + "side/healthInfo/" + UserRepository.user?.recordkey + '/' + subType)
                            intent.putExtra("WEBVIEW_HEADER", "")
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        }
                    }
                    FeedCategory.MEAL.label -> {
                        val intent = Intent(this, ChatUiRecordActivity::class.java)
                        intent.putExtra("category", SymptomRecordType.DIET.code)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivityForResult(intent, 3)
                    }
                    FeedCategory.BLOOD_SUGAR.label -> {
                        val intent = Intent(this, ChatUiRecordActivity::class.java)
                        intent.putExtra("category", SymptomRecordType.BLOOD_SUGAR.code)
                        startActivityForResult(intent, 3)
                    }
                    FeedCategory.BLOOD_PRESSURE.label -> {
                        val intent = Intent(this, ChatUiRecordActivity::class.java)
                        intent.putExtra("category", SymptomRecordType.BLOOD_PRESSURE.code)
                        startActivityForResult(intent, 3)
                    }
                    FeedCategory.TEMP.label -> {
                        val intent = Intent(this, ChatUiRecordActivity::class.java)
                        intent.putExtra("category", SymptomRecordType.TEMPERATURE.code)
                        startActivityForResult(intent, 3)
                    }
                    FeedCategory.WEIGHT.label -> {
                        val intent = Intent(this, ChatUiRecordActivity::class.java)
                        intent.putExtra("category", SymptomRecordType.WEIGHT.code)
                        startActivityForResult(intent, 3)
                    }
                    FeedCategory.WATER.label -> {
                        val intent = Intent(this, ChatUiRecordActivity::class.java)
                        intent.putExtra("category", SymptomRecordType.WATER.code)
                        startActivityForResult(intent, 3)
                    }
                    FeedCategory.EVENT.label -> {
                    }
                    FeedCategory.COMMUNITY.label -> {
                        // Without communityIndex the screen is started with idx -1.
                        var idx = -1
                        if (json.has("communityIndex")) {
                            idx = json.getInt("communityIndex")
                            EfilcareApplication.pendingId = idx
                        }
                        var subType: String? = null
                        if (json.has("subType")) {
                            subType = json.getString("subType")
                            EfilcareApplication.sessionValue = subType
                        }
                        // The screen is chosen from the application-wide sessionValue, which this
                        // push sets when it carries a subType. An unknown value falls back to the
                        // comment screen. Example: a subType equal to the SYMPATHY label opens
                        // SympathyActivity with the push's index.
                        if (EfilcareApplication.sessionValue.isNotEmpty()) {
                            val intent = when (EfilcareApplication.sessionValue) {
                                CommentReaction.REPLY.label -> Intent(this, CommentActivity::class.java)
                                CommentReaction.SYMPATHY.label -> Intent(this, SympathyActivity::class.java)
                                CommentReaction.CHEER.label -> Intent(this, CheeringActivity::class.java)
                                else -> Intent(this, CommentActivity::class.java)
                            }
                            intent.putExtra("idx", idx)
                            intent.putExtra("subType", subType)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                        // Cleared after every community push, whether or not a screen opened, so a
                        // stale value cannot route a later push.
                        EfilcareApplication.sessionValue = ""
                    }
                    else -> {
                        Log.e("ERRER", "other topic:[$type] !!!!!!!!!!!!!!!!!!!!!!")
                    }
                }
            } else {
                Logger.e("User Changed, current user: [%s], push user: [%s]", Preferences.getString("KeyUserId", ""), userId)
            }
        }
    }

    // The framework calls this overload on every save, so the fragments the pager has added are
    // stored under these keys (putFragment throws for any other; the restore branch makes it anew).
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (homeFragment.isAdded) supportFragmentManager.putFragment(outState, "homeFragment", homeFragment)
        if (talkFragment.isAdded) supportFragmentManager.putFragment(outState, "talkFragment", talkFragment)
        if (recordFragment.isAdded) supportFragmentManager.putFragment(outState, "recordFragment", recordFragment)
        if (reportFragment.isAdded) supportFragmentManager.putFragment(outState, "reportFragment", reportFragment)
        if (communityFragment.isAdded) supportFragmentManager.putFragment(outState, "communityFragment", communityFragment)
    }

    // This two-argument overload is only called for activities with persistableMode set. Its super
    // call also reaches the one-argument overload above.
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle?) { super.onSaveInstanceState(outState, outPersistentState)
        // home fragment
        supportFragmentManager.putFragment(outState, "homeFragment", homeFragment)
        // talk fragment
        supportFragmentManager.putFragment(outState, "talkFragment", talkFragment)
        // record fragment
        supportFragmentManager.putFragment(outState, "recordFragment", recordFragment)
        // report fragment
        supportFragmentManager.putFragment(outState, "reportFragment", reportFragment)
        // community fragment
        supportFragmentManager.putFragment(outState, "communityFragment", communityFragment)
    }

    // Dismissing the last RecordDialog keeps its window from outliving the activity. initialized
    // is then marked false for the application.
    override fun onDestroy() {
        super.onDestroy()

        dialog?.dismiss()

        (application as EfilcareApplication).initialized = false

        Logger.i("App is Destroyed !!!!!!!!!!!!!!!!!!!")
    }

    @SuppressLint("SetTextI18n")
    override fun onNoticeHasNew(noticeHasNewResponse: NoticeHasNewResponse) {
        // Only shows the badge for a positive count and never hides it here, so it stays visible
        // until the view is rebuilt.
        if (noticeHasNewResponse.notice > 0) {
            side_notice_has_new.visibility = View.VISIBLE
        }
    }

    // Picks between the two edit messages depending on whether the survey is done.
    private fun updateHealthProfileText() {
        val user = UserRepository.user
        if (user?.surveyYN == "Y") {
            my_health_profile_edit_text1.text = getString(R.string.my_health_profile_edit_message_1)
        } else {
            my_health_profile_edit_text1.text = getString(R.string.my_health_profile_edit_message_2)
        }
    }

    // Results are checked in order. The inquiry case returns early, so a result handled there
    // never reaches the request-code routing further down.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Matches request code 4 with OK, or any OK result whose data sets isFromInquiry. Example:
        // request 3 returning OK with isFromInquiry true goes home here instead of to the report
        // tab.
        if ((requestCode == 4 || data?.getBooleanExtra("isFromInquiry", false) == true) && resultCode == Activity.RESULT_OK) {
            // remove record dialog
            dialog?.cancel()

            selectTab(MainTab.HOME.code)

            // Closes the drawer without animation, so home appears with no drawer sliding shut.
            if (data?.getBooleanExtra("isGoHome", false) == true) {
                drawer_layout.closeDrawer(GravityCompat.START, false)
            }

            presenter.loadProfile(this)
            return
        } else if (requestCode == 4 && resultCode == Activity.RESULT_CANCELED) {
            main_tab_viewpager.currentItem = 0

            selectTab(0)
        }

        // Reloads for request code 6 whatever the result code.
        if (requestCode == 6) {
            presenter.loadProfile(this)
        }

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Closes the drawer through its close button, then selects either home or the
                // report tab. Selecting report runs the tab handler, which moves the pager only
                // for users with a survey.
                3, 5 -> {
                    data?.run {
                        // A missing category (-1) or one with no branch below leaves the report
                        // type as it was. Example: the BLOOD_SUGAR code selects
                        // LIFESTYLE_BLOOD_SUGAR.
                        val category = getIntExtra("category", -1)
                        val itemId = getStringExtra("itemId")
                        val goHome = getBooleanExtra("isGoHome", false)
                        Logger.i("category: %d, itemId: [%s], isGoHome: [%s]", category, itemId, goHome)
                        dialog?.cancel()
                        side_close_btn.callOnClick()
                        if (goHome) {
                            selectTab(MainTab.HOME.code)
                        } else {
                            selectTab(MainTab.REPORT.code)
                            if (category == SymptomRecordType.DIET.code) {
                                ReportFragment.setReportType(ReportType.DIET.code)
                            } else if (category == SymptomRecordType.PAIN.code) {
                                ReportFragment.setReportType(ReportType.PAIN.code)
                            } else if (category == SymptomRecordType.SIDE_EFFECT.code) {
                                ReportFragment.setReportType(ReportType.SIDE_EFFECT.code)
                            } else if (category == SymptomRecordType.EDEMA.code) {
                                ReportFragment.setReportType(ReportType.EDEMA.code)
                            } else if (category == SymptomRecordType.FREE_NOTE.code) {
                                ReportFragment.setReportType(ReportType.FREE_NOTE.code)
                            } else if (category == SymptomRecordType.EXERCISE.code) {
                                ReportFragment.setReportType(ReportType.EXERCISE.code)
                            } else if (category == SymptomRecordType.BLOOD_SUGAR.code) {
                                ReportFragment.setReportType(ReportType.LIFESTYLE_BLOOD_SUGAR.code)
                            } else if (category == SymptomRecordType.BLOOD_PRESSURE.code) {
                                ReportFragment.setReportType(ReportType.LIFESTYLE_BLOOD_PRESSURE.code)
                            } else if (category == SymptomRecordType.TEMPERATURE.code) {
                                ReportFragment.setReportType(ReportType.LIFESTYLE_TEMPERATURE.code)
                            } else if (category == SymptomRecordType.WEIGHT.code) {
                                ReportFragment.setReportType(ReportType.LIFESTYLE_WEIGHT.code)
                            } else if (category == SymptomRecordType.WATER.code) {
                                ReportFragment.setReportType(ReportType.LIFESTYLE_WATER.code)
                            } else if (category == SymptomRecordType.EMOTION.code) {
                                ReportFragment.setReportType(ReportType.EMOTION.code)
                            }
                        }
                    }
                }
                9999 -> {
                    // On sign-out all posted notifications are cancelled, login is started and
                    // this activity finishes.
                    val isSignOut = data?.getBooleanExtra("signout", false) == true
                    if (isSignOut) {
                        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
                        val intent = Intent(this, LoginActivity::class.java)
                        // 뒤로가기버튼 쓰지 않게 함.
                        startActivity(intent)
                        finish()
                    }
                }
                10 -> {
                    selectTab(MainTab.HOME.code)
                }
            }
        }
    }

    // Back works in three steps: close an open drawer, else return to the first tab, else exit on
    // two presses within the delay. Example: a press at 10000 ms shows the toast and stores 10000.
    // A second press at 11500 (≤ 12000) finishes; one at 12500 shows the toast again and restarts
    // the window.
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            if (main_tab_layout.selectedTabPosition != 0) {
                main_tab_layout.getTabAt(0)
                    ?.select()
            } else {
                // backPressed starts at 0, so the very first press always shows the toast.
                if (System.currentTimeMillis() > backPressed + BACK_BUTTON_DELAY_TIME) {
                    backPressed = System.currentTimeMillis()
                    showToast(this, getString(R.string.appEndMsg_community))
                    return
                }
                if (System.currentTimeMillis() <= backPressed + BACK_BUTTON_DELAY_TIME) {
                    finish()
                }
            }
        }
    }

    // With no life number the register icon is shown and the number is blank. Otherwise the number
    // is shown and the icon follows lifeNumberStatus. A status with no branch here keeps whichever
    // icon was set before.
    private fun updateLifeNumberView() {
        val user = UserRepository.user
        if (user?.lifeNumber.isNullOrEmpty()) {
            // 119, 긴급상황
            iv_119.background = ContextCompat.getDrawable(this, R.drawable.side_btn_119_text)
            side_119_num.text = ""
            side_119_btn.setImageResource(R.drawable.side_119_btn_register)

        } else {
            iv_119.background = ContextCompat.getDrawable(this, R.drawable.side_btn_119)
            side_119_num.text = user?.lifeNumber

            if (user?.lifeNumberStatus == 0) {
                side_119_btn.setImageResource(R.drawable.side_119_img_standby)
            } else if (user?.lifeNumberStatus == 1) {
                side_119_btn.setImageResource(R.drawable.side_119_btn_modify)
            } else if (user?.lifeNumberStatus == 2) {
                side_119_btn.setImageResource(R.drawable.side_119_img_standby)
            }
        }
    }

    // Unchecks the talk tab view first, then selects the target tab. Selection runs onTabSelected,
    // or onTabReselected if the tab is already selected, so the target's full tab action runs; for
    // record and report that can mean a dialog.
    private fun selectTab(tab: Int) {
        val view = main_tab_layout.getTabAt(MainTab.TALK.code)
            ?.customView as CheckedTextView
        view.isChecked = false
        main_tab_layout.getTabAt(tab)
            ?.select()
    }

    // Companion properties live for the whole process and are shared by every instance of this
    // activity. The two flags are set outside this class and read in initViews and setupSideMenu.
    companion object {
        var pendingPasswordSet = false
        var newVersionAvailable = false

        /**
         * Window, in milliseconds, within which a second back press exits.
         */
        private const val BACK_BUTTON_DELAY_TIME = 2000L
    }
}
