/*
 * A test helper that drives the app through its real login screen. newUser registers a user with
 * the running StubServer, and signIn grants permissions, types the credentials, clicks login, and
 * opens and keeps whatever activity login starts. comeBackToMain replays pause and resume on that
 * stored controller. waitFor is the polling loop that the other helpers rely on.
 */
package kr.lorrolin.efilcare

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_login.*
import kr.lorrolin.efilcare.login.LoginActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicInteger

/** Drives the app as a user does, against the stand-in servers (../shared/notes/driving.md). */
object Drive {
    /**
     * The counter keeps ids unique within a run, and nanoTime keeps them apart across runs against
     * the same server.
     */
    private val serial = AtomicInteger()
    /** The main screen of the latest sign-in. */
    private var main: ActivityController<Activity>? = null

    /** Runs the main looper until [what] gives a value (or fails after [millis]). */
    fun <T : Any> waitFor(millis: Long = 10_000, what: () -> T?): T {
        // The deadline is checked after what() runs, so a value that appears at the last poll
        // still counts. Once the deadline has passed, an AssertionError is thrown.
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(50)
        }
    }

    /** A new user of the stand-in login server, with the given fields over the seed user's (password test1234). */
    fun newUser(vararg fields: Pair<String, Any>): String {
        val id = "user${serial.incrementAndGet()}.${System.nanoTime()}@example.com"
        val u = JsonObject().apply {
            addProperty("userId", id); addProperty("password", "test1234"); addProperty("nickname", "사용자")
            addProperty("serviceYn", "Y"); addProperty("email", id)
            // Given fields replace defaults with the same name. Numbers stay JSON numbers and
            // anything else becomes a string, so "surveyYN" to "Y" sets the string Y.
            fields.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
        }
        // start() returns the server that is already running, or starts one on first use.
        StandInServers.start().addUser(u)
        return id
    }

    /** Grants what the app asks for, signs in on the login screen and opens the screen it starts. */
    fun signIn(userId: String = newUser(), password: String = "test1234"): Activity {
        StandInServers.start()
        // The permissions are granted up front, so the app's permission checks pass without any
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.et_email.setText(userId)
        login.et_password.setText(password)
        login.btn_login.performClick()
        // Whatever activity login starts becomes main. If nothing starts within 10 seconds, the
        // sign-in fails.
        main = open(AppStartTest.waitForStart(login, 10_000) ?: throw AssertionError("sign-in started nothing"))
        return main!!.get()
    }

    /** Builds and sets up the screen that [intent] names, as the system would start it. */
    fun open(intent: Intent): ActivityController<Activity> {
        // The class is loaded by the component's name, so the intent must name its target class
        // explicitly.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** The user comes back to the signed-in main screen from a screen above it. */
    fun comeBackToMain() {
        // Pausing and then resuming the same controller brings main through onPause and onResume,
        // as returning to it would.
        main!!.pause().resume()
    }
}
