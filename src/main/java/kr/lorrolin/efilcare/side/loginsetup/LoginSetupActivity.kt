/*
 * Shows the signed-in user's ID on the login settings screen and wires its buttons for sign-out,
 * password change or creation, service withdrawal and member withdrawal, logging an analytics
 * event on each tap. Both withdrawal requests go through the SDK API with performSignOut as their
 * callback, so all three session-ending buttons end in the same routine. That routine clears the
 * message badge, messages the home screen, deletes stored user data and returns RESULT_OK with a
 * signout extra to the caller before finishing.
 */
package kr.lorrolin.efilcare.side.loginsetup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import kr.lorrolin.efil.efilsdk.data.remote.efil.EfilAPI
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.main.home.HomeFragment
import me.leolin.shortcutbadger.ShortcutBadger

class LoginSetupActivity : BaseActivity<LoginSetupView, LoginSetupPresenter>(), LoginSetupView {

    override val layoutResId: Int = R.layout.activity_login_setup
    override val view: LoginSetupActivity = this
    override val presenter: LoginSetupPresenterImpl = LoginSetupPresenterImpl(this)

    companion object {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        Analytics.logScreenView(this, getString(R.string.analytics_screen_sidemenu_loginsetting))
    }

    override fun initViews(bundle: Bundle?) {

        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.btn_right)
            setDisplayShowTitleEnabled(false)
        }

        // 사용자 아이디 TextView 설정
        findViewById<TextView>(R.id.tv_user_id).text = UserRepository.user?.userId

        // 로그아웃 버튼
        findViewById<ImageView>(R.id.btn_signout).setOnClickListener {
            Analytics.logBannerView(this, getString(R.string.analytics_click_sidemenu_loginsetup_logout))
            performSignOut()
        }

        // 비밀번호 변경 버튼
        findViewById<ImageView>(R.id.btn_password_change).setOnClickListener {
            Analytics.logBannerView(this, getString(R.string.analytics_click_sidemenu_loginsetup_password_change))
            // A stored flag picks the screen: true means the account already has a password to
            // change, while false, which is also the default when the flag is unset, opens the
            // screen that creates one.
            if (Preferences.getBoolean("KeySnsUserHasPw", false))
            // 기본 비밀번호를 변경하는 경우
                startActivity(Intent(this, PasswordChangeActivity::class.java))
            // SNS 계정으로 가입하였지만, 비밀번호를 생성하는 경우
            else startActivity(Intent(this, PasswordSetActivity::class.java))
        }

        // 서비스 탈퇴 버튼
        findViewById<ImageView>(R.id.btn_service_withdraw).setOnClickListener {
            Analytics.logBannerView(this, getString(R.string.analytics_click_sidemenu_service_withdraw))
            // With no stored user, an empty ID is still sent to the withdrawal request.
            val userId: String = UserRepository.user?.userId ?: ""
            EfilAPI.requestServiceWithdraw(this, userId, {
                this.performSignOut()
            })
        }

        // 회원탈퇴 버튼
        findViewById<ImageView>(R.id.btn_user_withdraw).setOnClickListener {
            Analytics.logBannerView(this, getString(R.string.analytics_click_sidemenu_user_withdraw))
            val userId: String = UserRepository.user?.userId ?: ""
            EfilAPI.requestMemberWithdraw(this, userId, {
                this.performSignOut()
            })
        }
    }

    private fun performSignOut() {
        // The count is reset to 0 and then read back, so the launcher badge shows the stored
        // value.
        Preferences.putInt("KeyFirebaseMessageBadgeCount", 0)
        ShortcutBadger.applyCount(this, Preferences.getInt("KeyFirebaseMessageBadgeCount", 0))
        // The home screen's handler, if one exists, receives message 9990 before user data is
        // deleted.
        HomeFragment.getHomeHandler()?.sendEmptyMessage(9990)
        // 세션 만료 처리
        UserRepository.deleteUserData()
        // 호출한 화면에 로그아웃 결과 전달
        intent.putExtra("signout", true)
        // The incoming intent is reused, so its original extras plus signout=true go back to the
        // calling screen.
        setResult(Activity.RESULT_OK, intent)

        finish()
    }
}
