/*
 * Covers the branches of app start and push handling in two tests. versionAndMaintenanceBranches
 * launches the splash under different answers set by withVersion and reads which dialog appears or
 * which screen starts. pushDisplayAndRoutingByTypeAndUser feeds pushes to the messaging service
 * before and after sign-in, counting notifications. It then opens PushControllerActivity with push
 * extras and reads the activity it starts. The helpers content, shown, tap and opened build the
 * push payload and read back each outcome.
 */
package kr.lorrolin.efilcare.login

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import com.google.firebase.messaging.RemoteMessage
import kr.lorrolin.efilcare.AppStartTest
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.EfilcareFirebaseMessagingService
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.community.cheering.CheeringActivity
import kr.lorrolin.efilcare.community.comment.CommentActivity
import kr.lorrolin.efilcare.community.sympathy.SympathyActivity
import kr.lorrolin.efilcare.login.SignInSteps.dialogAfter
import kr.lorrolin.efilcare.login.SignInSteps.launch
import kr.lorrolin.efilcare.login.SignInSteps.withVersion
import kr.lorrolin.efilcare.main.MainActivity
import kr.lorrolin.efilcare.pushcontroller.PushControllerActivity
import kr.lorrolin.efilcare.side.SideMenuJobsTest
import kr.lorrolin.efilcare.side.notice.NoticeActivity
import kr.lorrolin.efilcare.splash.SplashActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The branches start and push handling rest on: version and maintenance answers, push display and routing by type and by user. */
@RunWith(RobolectricTestRunner::class)
class SignInBranchesTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test fun versionAndMaintenanceBranches() {
        // dialogAfter returns the dialog, so the launched splash is captured through this lateinit
        // from inside its block.
        lateinit var splash: Activity
        // Code 74 with option 1 gives the optional update dialog; cancelling it lets the splash go
        // on to login.
        val optional = withVersion("74", 1) { dialogAfter(ViewIds.update_select, 15_000) { splash = launch() } }
        assertEquals(View.VISIBLE, optional.findViewById<View>(ViewIds.update_select).visibility)
        optional.findViewById<Button>(ViewIds.update_select_cancel).performClick()
        assertEquals(LoginActivity::class.java.name, AppStartTest.waitForStart(splash, 5_000)!!.component!!.className)

        // Option 5 shows the server-down dialog for both codes. Its button finishes the splash
        // with nothing started after it.
        for (code in listOf("73", "74")) {
            val down = withVersion(code, 5) { dialogAfter(ViewIds.server_down, 15_000) { splash = launch() } }
            assertEquals(View.VISIBLE, down.findViewById<View>(ViewIds.server_down).visibility)
            down.findViewById<Button>(ViewIds.server_down_button).performClick()
            assertTrue(splash.isFinishing)
            assertNull(shadowOf(splash).nextStartedActivity)
        }

        // 73 with option 2 and 74 with option 0 go straight to login, and the latest dialog being
        // the same object proves none was shown. SignInJobsTest shows 74 with option 2 forcing the
        // update, so the outcome of option 2 depends on the code.
        for ((code, option) in listOf("73" to 2, "74" to 0)) {
            val before = ShadowDialog.getLatestDialog()
            assertEquals(LoginActivity::class.java.name, withVersion(code, option) { AppStartTest.waitForStart(launch(), 15_000)!!.component!!.className })
            assertSame(before, ShadowDialog.getLatestDialog())
        }
    }

    /**
     * Builds the push content JSON. userId decides whose push it is, and more adds keys such as
     * subType or communityIndex through the spread into mapOf.
     */
    private fun content(userId: String, vararg more: Pair<String, Any>) = JSONObject(mapOf("userId" to userId, "content" to "<b>알림</b>", *more)).toString()

    /** Whether a push of this type reaches the notification shade. */
    private fun shown(messaging: EfilcareFirebaseMessagingService, type: String): Boolean {
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Counts before and after, so notifications already posted in this test do not count.
        val before = manager.allNotifications.size
        // The content names "someone" rather than the signed-in user, yet meal and update pushes
        // still show once a user is signed in.
        messaging.onMessageReceived(RemoteMessage.Builder("app").addData("type", type).addData("title", type).addData("content", content("someone")).build())
        return manager.allNotifications.size > before
    }

    /** The screen a tap on this push opens (its class name, or the data of a view intent), or null. */
    private fun tap(type: String, content: String): Intent? {
        // The controller gets the same type, title and content extras a push carries, and nothing
        // else.
        val push = Intent(app, PushControllerActivity::class.java).putExtra("type", type).putExtra("title", type).putExtra("content", content)
        val controller = Robolectric.buildActivity(PushControllerActivity::class.java, push).setup().get()
        Drive.waitFor { true }
        // Null means the controller started nothing.
        return shadowOf(controller).nextStartedActivity
    }

    /**
     * Returns null both when nothing starts and when the intent has no component, so the update
     * view intent is checked through tap instead.
     */
    private fun opened(type: String, content: String) = tap(type, content)?.component?.className

    @Test fun pushDisplayAndRoutingByTypeAndUser() {
        val messaging = Robolectric.buildService(EfilcareFirebaseMessagingService::class.java).create().get()
        // Before anyone signs in, only notice and event pushes are shown.
        assertEquals(mapOf("notice" to true, "event" to true, "meal" to false, "water" to false, "update" to false),
            listOf("notice", "event", "meal", "water", "update").associateWith { shown(messaging, it) })

        val id = Drive.newUser()
        val login = SignInSteps.loginScreen()
        SignInSteps.typeAndSignIn(login, id)
        val main = SignInSteps.next(login)
        // Once a user is signed in, meal and update pushes show as well.
        assertEquals(mapOf("meal" to true, "update" to true), listOf("meal", "update").associateWith { shown(messaging, it) })

        // Each of these types opens MainActivity and carries the push type as the extra type.
        for (type in listOf("survey", "emotion", "meal", "temp", "weight", "glucose", "pressure", "water")) {
            val intent = tap(type, content(id))!!
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getStringExtra("type"))
        }
        assertEquals(NoticeActivity::class.java.name, opened("notice", content(id)))
        // health with subType water opens a screen whose page text includes 8잔을 마셔요. Without a
        // subType it starts nothing.
        assertTrue(SideMenuJobsTest.page(Drive.open(tap("health", content(id, "subType" to "water"))!!).get()).contains("8잔을 마셔요"))
        assertNull(opened("health", content(id)))
        // update starts a view intent with the market scheme, and event starts nothing.
        assertEquals("market", tap("update", content(id))!!.data!!.scheme)
        assertNull(opened("event", content(id)))
        // community routes by subType: sympathy and cheer have their own screens, while reply and
        // any other subType go to CommentActivity.
        assertEquals(mapOf("reply" to CommentActivity::class.java.name, "sympathy" to SympathyActivity::class.java.name,
            "cheer" to CheeringActivity::class.java.name, "other" to CommentActivity::class.java.name),
            listOf("reply", "sympathy", "cheer", "other").associateWith { opened("community", content(id, "communityIndex" to 7, "subType" to it)) })
        // communityIndex reaches the opened screen as the int extra idx.
        assertEquals(7, tap("community", content(id, "communityIndex" to 7, "subType" to "reply"))!!.getIntExtra("idx", -1))
        // A tap on a push for another userId starts nothing.
        assertNull(tap("meal", content("someone.else@example.com")))

        // With main destroyed, a tap restarts through SplashActivity, passing the type on and
        // FromType 2.
        main.pause().stop().destroy()
        val closed = tap("water", content(id))!!
        assertEquals(SplashActivity::class.java.name, closed.component!!.className)
        assertEquals("water", closed.getStringExtra("type"))
        assertEquals(2, closed.getIntExtra("FromType", 0))
    }
}
