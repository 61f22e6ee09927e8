/*
 * A Robolectric start-up test. It starts the StubServer, checks that the launcher intent names
 * SplashActivity and sets that activity up, then pumps the main looper until Splash starts its
 * next screen, which must be LoginActivity. Each screen's visible text is printed by show, which
 * walks the view tree through texts.
 */
package kr.lorrolin.efilcare

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kr.lorrolin.efilcare.login.LoginActivity
import kr.lorrolin.efilcare.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the stand-in servers and the manifest's launcher activity with the real Application, and
 * prints what each screen shows (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test fun launcherChecksTheVersionThenOpensLogin() {
        StandInServers.start()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is EfilcareApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        // setup() runs create, start, resume and visible, so Splash has already begun its start-up
        // work before the looper is pumped.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        show(splash)
        // Splash gets up to 15 seconds, and a null result fails the test at the !!.
        val next = waitForStart(splash, 15_000)!!
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        show(Robolectric.buildActivity(LoginActivity::class.java, next).setup().get())
    }

    companion object {
        /** Runs the main looper until the activity starts another one (or the time is up), as the device would. */
        fun waitForStart(activity: Activity, millis: Long): Intent? {
            // Polls every 50 ms until the deadline passes. idle() runs everything queued on the
            // main looper, so posted callbacks get their turn before each check.
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                // nextStartedActivity removes the intent it returns, so each started activity is
                // reported only once.
                shadowOf(activity).nextStartedActivity?.let { return it }
                Thread.sleep(50)
            }
            return null
        }

        fun show(activity: Activity) = println("== ${activity.javaClass.simpleName}: " + texts(activity.window.decorView).joinToString(" | "))

        /**
         * An invisible or gone view contributes nothing, and neither does anything under it.
         */
        private fun texts(v: View): List<String> = when {
            v.visibility != View.VISIBLE -> emptyList()
            // A TextView contributes its text, or its hint when the text is blank, and nothing
            // when both are blank.
            v is TextView -> listOfNotNull((v.text?.toString()?.takeIf { it.isNotBlank() } ?: v.hint?.toString())?.takeIf { it.isNotBlank() })
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
