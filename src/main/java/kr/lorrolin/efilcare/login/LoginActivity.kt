/*
 * Wires the login screen's form, social sign-in buttons, account-help buttons and a web-view help
 * link to the presenter and the SDK API. Typed input goes through two text watchers and two focus
 * listeners. These recolour icons and underlines, disable the login button when either field is
 * emptied and enable it when both have text. The login button then passes the intent extras,
 * auto-login flag and raw credentials to presenter.signIn. The presenter answers through the
 * LoginView methods, which open dialogs; three of them are kept in nullable fields so onDestroy
 * can dismiss them.
 */
package kr.lorrolin.efilcare.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_login.*
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.LoginResponse
import kr.lorrolin.efil.efilsdk.data.remote.efil.EfilAPI
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DelayedTask
import kr.lorrolin.efilcare.util.ToastUtils
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * Serves as both the screen and its LoginView, so the presenter created below is given this
 * activity as its view.
 */
class LoginActivity : BaseActivity<LoginView, LoginPresenter>(), LoginView {
    // -----------------------------------------------------------------------------------------
    // View
    // -----------------------------------------------------------------------------------------
    override val layoutResId: Int = R.layout.activity_login
    override val view: LoginActivity = this

    // -----------------------------------------------------------------------------------------
    // Presenter
    // -----------------------------------------------------------------------------------------
    override val presenter: LoginPresenterImpl = LoginPresenterImpl(this)

    // -----------------------------------------------------------------------------------------
    // Dialog
    // -----------------------------------------------------------------------------------------
    private var findIdDialog: SnsPasswordDialog? = null
    /**
     * requestServiceProfile sets this to a SleepingAccountDialog, and
     * requestServiceProfileWithRetry sets findIdDialog. The three dialog fields are read nowhere
     * but onDestroy.
     */
    private var findPasswordDialog: SleepingAccountDialog? = null
    /**
     * Set by showServiceProfile.
     */
    private var serviceProfileDialog: ServiceGuideDialog? = null

    // -----------------------------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------------------------

    //화면 초기화 함수
    override fun initViews(savedInstanceState: Bundle?) {
        // Google
        presenter.initGoogleLoginManager()
        // The stored badge count is reset to 0 first, so the read just below returns 0 and the
        // launcher badge is cleared each time initViews runs.
        Preferences.putInt("KeyFirebaseMessageBadgeCount", 0)
        ShortcutBadger.applyCount(
            this,
            Preferences.getInt("KeyFirebaseMessageBadgeCount", 0)
        )
        // Orange text when checked and grey otherwise. This reacts only to clicks, so the colour
        // before the first click comes from the layout.
        cb_auto_login.setOnClickListener(object : View.OnClickListener { //자동로그인
            override fun onClick(view: View?) {
                if (cb_auto_login.isChecked()) { //체크
                    cb_auto_login.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.orange))
                } else { //체크x
                    cb_auto_login.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.color_b7b7bb7))
                }
            }
        })
        //EmailEditText TextChanged 이벤트
        et_email.addTextChangedListener(emailWatcher)
        //PasswordEditText TextChanged 이벤트
        et_password.addTextChangedListener(passwordWatcher)
        //EmailEditText FocusChanged 이벤트
        et_email.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // The underline is orange while the field has focus. On leaving, it turns grey if the
            // field is empty or black if text was entered.
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (!hasFocus) { //외
                    if (et_email.length() == 0) {
                        login_line1.setBackgroundResource(R.color.color_b7b7bb7)
                    } else {
                        login_line1.setBackgroundResource(R.color.black)
                    }
                } else { //내
                    login_line1.setBackgroundResource(R.color.orange)
                }
            }
        })
        //PasswordEditText FocusChanged 이벤트
        et_password.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // Same rule as the email field, applied to the password underline.
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (!hasFocus) { //외
                    if (et_password.length() == 0) {
                        login_line2.setBackgroundResource(R.color.color_b7b7bb7)
                    } else {
                        login_line2.setBackgroundResource(R.color.black)
                    }
                } else { //내
                    login_line2.setBackgroundResource(R.color.orange)
                }
            }
        })
        //로그인 버튼 클릭
        btn_login.setOnClickListener(object : View.OnClickListener {
            // Passes the field text untrimmed and unvalidated. The watchers are what keep this
            // button disabled while a field is empty.
            override fun onClick(view: View?) {
                presenter.signIn(
                    intent.extras,
                    cb_auto_login.isChecked(),
                    et_email.text.toString(),
                    et_password.text.toString()
                )
            }
        })
        //아이디 찾기 버튼 클릭
        btn_forgot_id.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // These three buttons hand off to the SDK with this activity and take nothing from
                // the form.
                EfilAPI.requestFindId(this@LoginActivity)
            }
        })
        //비밀번호 찾기
        btn_forgot_pw.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                EfilAPI.requestFindPassword(this@LoginActivity)
            }
        })
        //회원가입 버튼 클릭
        tv_register.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                EfilAPI.requestRegister(this@LoginActivity)
            }
        })
        //고객센터 (카카오톡 1:1 문의)
        btn_customer_center.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens the in-app web view with an empty title and header.
                val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
                intent.putExtra("WEBVIEW_TITLE", "")
                intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_Example")
                intent.putExtra("WEBVIEW_HEADER", "")
                startActivity(intent)
            }
        })
        //카카오톡 간편로그인
        btn_sns_kakao.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Each social login button forwards only the intent extras, not the form fields or
                // the auto-login flag.
                presenter.kakaoLogin(intent.extras)
            }
        })
        //네이버 간편로그인
        btn_sns_naver.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                presenter.naverLogin(intent.extras)
            }
        })
        //구글 간편로그인
        btn_sns_google.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                presenter.googleLogin(intent.extras)
            }
        })
        //이메일/비밀번호 입력하고 로그인 버튼 활성화
        if (et_email.length() > 0 && et_password.length() > 0) {
            btn_login.setEnabled(true)
        }
    } //initViews() //-------------------------------------------------------------------

    override fun onResume() {
        super.onResume()
        // Logs a screen view every time the screen returns to the foreground, using the same
        // string for both name arguments.
        Analytics.logScreenView(
            this,
            this.getString(R.string.analytics_screen_login),
            getString(R.string.analytics_screen_login)
        )
    }

    // -----------------------------------------------------------------------------------------

    //구글 로그인 결과 전달
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The presenter sees every result first, whatever the request code, and the base handling
        // runs afterwards.
        presenter.onGoogleResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    // -----------------------------------------------------------------------------------------

    //백키의 처리
    private var lastBackPressedTime: Long = 0
    /**
     * A press more than 2000 ms after the last recorded one stores the time and shows the exit
     * toast; a press within 2000 ms exits. Example: presses at t=10000 and t=11500 exit. Presses
     * at t=10000 and t=12500 show the toast again and reset the time to 12500. Because the time
     * starts at 0, the first press always shows the toast.
     */
    override fun onBackPressed() {
        // 2초 지나서 누르면 안내 메시지
        if (System.currentTimeMillis() > lastBackPressedTime + 2000) {
            lastBackPressedTime = System.currentTimeMillis()
            ToastUtils.showToast(this, getString(R.string.appEndMsg))
            return
        }

        // 2초내로 2회 클릭시 종료
        if (System.currentTimeMillis() <= lastBackPressedTime + 2000) {
            // Finishes this activity and those below it in the task with the same affinity.
            ActivityCompat.finishAffinity(this)
            finish()
        }
    }

    // -----------------------------------------------------------------------------------------
    // LoginView
    // -----------------------------------------------------------------------------------------
    override fun navigateToAndFinish(intent: Intent, cls: Class<*>) {
        navigateTo(intent, cls)
        // The finish runs 500 ms after navigating rather than at once, and its returned handle is
        // added to the presenter's disposables.
        presenter.disposables.add(DelayedTask.postDelayed(500L, { finish() }))
    }

    //서비스 프로필 다이얼로그
    override fun requestServiceProfile(
        onResponse: (ServiceProfileResponse) -> Unit, onError: (Throwable) -> Unit
    ) {
        // Changes the activity theme, then builds a SleepingAccountDialog with the two callbacks
        // and keeps it in findPasswordDialog.
        setTheme(R.style.MainRecordTheme)
        findPasswordDialog = SleepingAccountDialog(this, onResponse, onError)
    }

    override fun requestServiceProfileWithRetry(
        onResponse: (ServiceProfileResponse) -> Unit, onError: (Throwable) -> Unit
    ) {
        // Unlike requestServiceProfile, the theme is not changed here, and the dialog goes into
        // findIdDialog.
        findIdDialog = SnsPasswordDialog(this, onResponse, onError)
    }

    //로그인 응답 메시지로 다이얼로그 표시
    override fun onLoginSuccess(login: LoginResponse) {
        // User data is cleared before the dialog is built from the response status comment. This
        // dialog is not stored, so onDestroy does not dismiss it.
        presenter.clearUserData()
        ServiceWithdrawDialog(
            this, login.responseStatus.comment
        )
    }

    //----------------------------------------------------------------------------------------------------
    // 서비스 가이드
    //----------------------------------------------------------------------------------------------------
    fun showServiceProfile(
        serviceProfileResponse: ServiceProfileResponse,
        onResponse: (ServiceProfileResponse) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Hides the loading indicator before the guide dialog is built from the response and the
        // two callbacks.
        hideLoading()
        serviceProfileDialog = ServiceGuideDialog(this, serviceProfileResponse, onResponse, onError)
    }

    // -----------------------------------------------------------------------------------------
    override fun onDestroy() {
        super.onDestroy()
        // Fields stay null for dialogs that were never opened, so only the ones actually created
        // are dismissed.
        if (findIdDialog != null) {
            findIdDialog!!.dismiss()
        }
        if (findPasswordDialog != null) {
            findPasswordDialog!!.dismiss()
        }
        if (serviceProfileDialog != null) {
            serviceProfileDialog!!.dismiss()
        }
    }

    // -----------------------------------------------------------------------------------------
    // Method
    // -----------------------------------------------------------------------------------------
    private val emailWatcher: TextWatcher = object : TextWatcher {
        //이메일에 글자 입력시
        //값 바뀌었을때(onChange)
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            //입력 글자수가 0 일 경우
            if (et_email.length() == 0) { //빌때
                // An empty email resets the icon and disables login, whatever the password holds.
                login_img1.setBackgroundResource(R.drawable.id_icn_default)
                btn_login.setEnabled(false)
            } else {
                //아이콘 변경
                login_img1.setBackgroundResource(R.drawable.id_icn_ing)
                // Login is enabled only when the password also has text. Otherwise the button is
                // left as it was, which the password watcher will already have set to disabled.
                if (et_password.length() > 0) {
                    btn_login.setEnabled(true)
                }
            }
        }

        // Only onTextChanged does work. The other two callbacks are required by TextWatcher and
        // left empty.
        override fun beforeTextChanged(
            charSequence: CharSequence, i: Int, i1: Int, i2: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable) {}
    }
    /**
     * Mirrors emailWatcher for the password field, with the roles of the two fields swapped.
     */
    private val passwordWatcher: TextWatcher = object : TextWatcher {
        //PasswordEditText 입력 시
        //값 바뀌었을때(onChange)
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            //비밀번호 입력 글자수가 0 일 경우
            if (et_password.length() == 0) {
                login_img2.setBackgroundResource(R.drawable.pw_icn_default)
                // An empty password disables login even if the email has text.
                btn_login.setEnabled(false)
            } else {
                login_img2.setBackgroundResource(R.drawable.pw_icn_ing)
                if (et_email.length() > 0) {
                    btn_login.setEnabled(true)
                }
            }
        }

        override fun beforeTextChanged(
            charSequence: CharSequence, i: Int, i1: Int, i2: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    // -----------------------------------------------------------------------------------------
}
