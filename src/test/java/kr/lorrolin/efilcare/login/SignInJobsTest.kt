/*
 * Runs whole sign-in journeys from the launcher or the login screen, one story per test: auto
 * sign-in, forced update, sign-in errors and account states, sign-in through SNS and account web
 * pages, terms agreement, push tokens with a push tap, and password change, logout and service
 * withdrawal. SignInSteps' helpers open screens, type credentials, wait for dialogs and run page
 * scripts. next follows the activity each screen starts. After each journey the test checks the
 * account records in server.users, where the app's requests are expected to land.
 */
package kr.lorrolin.efilcare.login

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import kotlinx.android.synthetic.main.activity_login.*
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.EfilcareFirebaseMessagingService
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.StandInServers
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.login.SignInSteps.dialogAfter
import kr.lorrolin.efilcare.login.SignInSteps.googleSignInResult
import kr.lorrolin.efilcare.login.SignInSteps.launch
import kr.lorrolin.efilcare.login.SignInSteps.loginScreen
import kr.lorrolin.efilcare.login.SignInSteps.message
import kr.lorrolin.efilcare.login.SignInSteps.next
import kr.lorrolin.efilcare.login.SignInSteps.open
import kr.lorrolin.efilcare.login.SignInSteps.page
import kr.lorrolin.efilcare.login.SignInSteps.runScript
import kr.lorrolin.efilcare.login.SignInSteps.snsUser
import kr.lorrolin.efilcare.login.SignInSteps.submit
import kr.lorrolin.efilcare.login.SignInSteps.typeAndSignIn
import kr.lorrolin.efilcare.login.SignInSteps.withVersion
import kr.lorrolin.efilcare.main.MainActivity
import kr.lorrolin.efilcare.side.loginsetup.PasswordChangeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** One test a job of start, sign-in, push and login settings, driven from the launcher or the login screen against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    /**
     * A getter, so every read of server calls StandInServers.start() and the assertions read users
     * through it.
     */
    private val server get() = StandInServers.start()

    /**
     * Types the credentials, signs in and follows on to the activity started next. test1234 is the
     * password the accounts made by Drive.newUser are typed with throughout.
     */
    private fun signedIn(login: LoginActivity, id: String, password: String = "test1234") =
        typeAndSignIn(login, id, password).let { next(login) }

    @Test fun autoSignInOpensMainOnTheNextStart() {
        val login = loginScreen()
        // Auto-login is ticked before signing in, which is why the next launch skips the login
        // screen.
        login.cb_auto_login.performClick()
        assertEquals(MainActivity::class.java, signedIn(login, Drive.newUser()).get().javaClass)
        // A fresh splash launch reaches MainActivity within 15 seconds.
        assertEquals(MainActivity::class.java.name, next(launch(), 15_000).intent.component!!.className)
    }

    @Test fun forcedUpdateSendsToTheStoreAndCloses() {
        lateinit var splash: Activity
        // Code 74 with option 2 gives the update-only dialog.
        val dialog = withVersion("74", 2) { dialogAfter(ViewIds.update_only, 15_000) { splash = launch() } }
        assertEquals(View.VISIBLE, dialog.findViewById<View>(ViewIds.update_only).visibility)
        dialog.findViewById<Button>(ViewIds.update_only_button).performClick()
        assertTrue(shadowOf(splash).nextStartedActivity.data.toString().startsWith("market://details"))
        assertTrue(splash.isFinishing)
    }

    @Test fun signInErrorsAndAccountStates() {
        var login = loginScreen()
        // On a fresh login screen the login button starts disabled.
        assertFalse(login.btn_login.isEnabled)
        // An unknown id and a wrong password each answer with a message dialog, whose text is read
        // from android.R.id.message.
        assertEquals("등록되지 않은 아이디입니다.", message(dialogAfter(android.R.id.message) { typeAndSignIn(login, "nobody@example.com") }))
        assertEquals("비밀번호가 일치하지 않습니다.", message(dialogAfter(android.R.id.message) { typeAndSignIn(login, Drive.newUser(), "wrong1") }))
        // A leaving account shows its leaveAt date in the notice.
        val leaving = dialogAfter(ViewIds.due_date_text) { typeAndSignIn(login, Drive.newUser("status" to "leaving", "leaveAt" to "2026-12-01")) }
        assertEquals("2026-12-01에 탈퇴 처리된 계정입니다.", leaving.findViewById<TextView>(ViewIds.due_date_text).text.toString())

        login = loginScreen()
        // A dormant account shows a dialog, and backing out of it still leads on to MainActivity.
        dialogAfter(ViewIds.start_button) { typeAndSignIn(login, Drive.newUser("status" to "dormant")) }.onBackPressed()
        assertEquals(MainActivity::class.java, next(login).get().javaClass)

        // A returning kakao user, signed in by submitting the account on the kakao web page, gets
        // a dialog whose later button leads on to MainActivity.
        val sns = snsUser("kakao", returning = true)
        login = loginScreen()
        login.btn_sns_kakao.performClick()
        val kakao = next(login).get()
        dialogAfter(ViewIds.later_button) { runScript(kakao, submit(page(kakao), "account" to sns)) }.findViewById<Button>(ViewIds.later_button).performClick()
        assertEquals(MainActivity::class.java, next(login).get().javaClass)
    }

    @Test fun snsAndAccountPagesSignIn() {
        // A new kakao user goes from the submitted account on the web page straight to
        // MainActivity.
        val kakaoId = snsUser("kakao", returning = false)
        var login = loginScreen()
        login.btn_sns_kakao.performClick()
        val kakao = next(login).get()
        runScript(kakao, submit(page(kakao), "account" to kakaoId))
        assertEquals(MainActivity::class.java, next(login).get().javaClass)

        login = loginScreen()
        login.btn_sns_google.performClick()
        val email = "g.${System.nanoTime()}@gmail.example"
        // Google sign-in is answered by handing the login screen a successful result built by
        // googleSignInResult.
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent, Activity.RESULT_OK, googleSignInResult(email))
        val google = next(login).get()
        // Running the next page's script brings up the terms dialog, and the server records google
        // as the account's sns.
        dialogAfter(ViewIds.cb_agree) { runScript(google, page(google).second) }
        assertEquals("google", server.users[email]!!.sns)

        login = loginScreen()
        login.tv_register.performClick()
        val join = next(login).get()
        val id = "joined.${System.nanoTime()}@example.com"
        // Submitting the join page creates the account and finishes the page. Signing in with the
        // new account next shows the terms dialog.
        runScript(join, submit(page(join), "username" to id, "password" to "test1234", "nickname" to "새사용자"))
        assertTrue(join.isFinishing)
        dialogAfter(ViewIds.cb_agree) { typeAndSignIn(login, id) }
    }

    @Test fun termsAgreedOpensMain() {
        val id = Drive.newUser("serviceYn" to "N")
        val login = loginScreen()
        val terms = dialogAfter(ViewIds.cb_agree) { typeAndSignIn(login, id) }
        // Waits for the terms text to load before tapping, with takeIf keeping the wait going
        // while the text is empty.
        Drive.waitFor { terms.findViewById<TextView>(ViewIds.tv_service_main).text.takeIf { it.isNotEmpty() } }
        terms.findViewById<View>(ViewIds.confirm_layout).performClick()
        // Confirming without agreeing only shows the service_guide_agree_need toast.
        assertEquals(login.getString(R.string.service_guide_agree_need), ShadowToast.getTextOfLatestToast())
        terms.findViewById<View>(ViewIds.tv_agree).performClick()
        terms.findViewById<View>(ViewIds.confirm_layout).performClick()
        assertEquals(MainActivity::class.java, next(login).get().javaClass)
        // Agreeing and then confirming opens MainActivity and sets the account's serviceYn to Y on
        // the server.
        assertEquals("Y", server.users[id]!!.serviceYn)
    }

    @Test fun pushTokenIsKeptAndAMealTapOpensTheChat() {
        val id = Drive.newUser()
        Drive.signIn(id)
        val messaging = Robolectric.buildService(EfilcareFirebaseMessagingService::class.java).create().get()
        // A new token is sent to the server for the signed-in user, and the wait ends once the
        // record shows it.
        messaging.onNewToken("token-$id")
        Drive.waitFor { server.users[id]!!.pushToken.takeIf { it == "token-$id" } }
        // Signing in again keeps the same token.
        Drive.signIn(id)
        assertEquals("token-$id", server.users[id]!!.pushToken)

        messaging.onMessageReceived(RemoteMessage.Builder("app").addData("type", "meal").addData("title", "식사")
            .addData("content", "{\"userId\":\"$id\",\"content\":\"<b>점심</b>\"}").build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The meal notification's content intent is unwrapped to the intent it launches, which is
        // then opened and followed.
        val tap = shadowOf(shadowOf(manager).allNotifications.last().contentIntent).savedIntent
        val opened = next(open(tap).get())
        assertEquals(MainActivity::class.java, opened.get().javaClass)
        assertEquals("meal", opened.intent.getStringExtra("type"))

        // A push without its content is dropped, with no notification.
        val shown = shadowOf(manager).allNotifications.size
        messaging.onMessageReceived(RemoteMessage.Builder("app").addData("type", "meal").build())
        assertEquals(shown, shadowOf(manager).allNotifications.size)
    }

    @Test fun passwordChangeLogoutAndServiceWithdraw() {
        val id = Drive.newUser()
        val login = loginScreen()
        login.cb_auto_login.performClick()
        var main = signedIn(login, id).get()
        main.findViewById<View>(R.id.side_login_option).performClick()
        // The setup screen is started for a result, which main receives below.
        val toSetup = shadowOf(main).nextStartedActivityForResult.intent
        var setup = open(toSetup).get()
        setup.findViewById<ImageView>(R.id.btn_password_change).performClick()
        val change = next(setup).get() as PasswordChangeActivity
        change.findViewById<EditText>(R.id.et_current_password).setText("test1234")
        change.findViewById<EditText>(R.id.et_new_password).setText("new1234!")
        change.findViewById<EditText>(R.id.et_confirm_password).setText("new1234!")
        change.findViewById<Button>(R.id.btn_confirm).performClick()
        // A valid change finishes the screen and stores the new password on the server.
        Drive.waitFor { change.isFinishing.takeIf { it } }
        assertEquals("new1234!", server.users[id]!!.password)

        setup.findViewById<ImageView>(R.id.btn_signout).performClick()
        // Signout is handed back to main as setup's result, and main then starts LoginActivity.
        shadowOf(main).receiveResult(toSetup, shadowOf(setup).resultCode, shadowOf(setup).resultIntent)
        Drive.waitFor { shadowOf(main).nextStartedActivity?.takeIf { it.component!!.className == LoginActivity::class.java.name } }
        // The saved user id is cleared, so the next launch goes to login even though auto-login
        // was ticked.
        assertEquals("", Preferences.getString("KeyUserId", ""))
        assertEquals(LoginActivity::class.java.name, next(launch(), 15_000).intent.component!!.className)

        // Signing in again uses the new password.
        main = signedIn(loginScreen(), id, "new1234!").get()
        main.findViewById<View>(R.id.side_login_option).performClick()
        setup = open(shadowOf(main).nextStartedActivityForResult.intent).get()
        setup.findViewById<ImageView>(R.id.btn_service_withdraw).performClick()
        val withdraw = next(setup).get()
        // Withdrawing with the current password marks the account leaving, finishes setup with a
        // signout extra and clears the stored user.
        runScript(withdraw, submit(page(withdraw), "password" to "new1234!"))
        Drive.waitFor { setup.isFinishing.takeIf { it } }
        assertEquals("leaving", server.users[id]!!.status)
        assertTrue(shadowOf(setup).resultIntent.getBooleanExtra("signout", false))
        assertEquals(null, UserRepository.getUser())
    }
}
