/*
 * Gives tests one-call steps for reaching the launcher, login screen and later screens under
 * Robolectric, and for seeding accounts and app-version answers in StandInServers. Every step that
 * needs the server calls StandInServers.start() first, which also returns the shared data and user
 * table that the app reads, so edits made here are seen by the app. The SDK web pages are driven
 * without running JavaScript: page() fetches the URL the WebView last loaded, submit() posts its
 * form to the resolved action, and runScript() replays the answer's efil calls on the bridge, so a
 * flow goes page, submit, runScript in that order.
 */
package kr.lorrolin.efilcare.login

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.android.synthetic.main.activity_login.*
import kr.lorrolin.efilcare.AppStartTest
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.StandInServers
import kr.lorrolin.efilcare.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder

/** Steps shared by the start and sign-in tests: screens as the user reaches them, and the login SDK's pages driven as their script would. */
object SignInSteps {
    /** The launcher's screen, from the launcher intent (what earlier screens started is forgotten). */
    fun launch(): SplashActivity {
        StandInServers.start()
        val app = RuntimeEnvironment.getApplication()
        // Reading nextStartedActivity pops one recorded start, so the empty loop drains every
        // earlier start and a later lookup sees only what this splash starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Builds from the package's launcher intent so the splash gets the same intent as a real
        // launch; setup() takes it through create, start, resume and visible.
        return Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
    }

    /** Runs [block] while the stand-in answers this app version, then restores its answer. */
    fun <T> withVersion(code: String, option: Int, block: () -> T): T {
        val data = StandInServers.start().data
        val version = data.getAsJsonObject("appVersion")
        // Puts in a deep copy with only the two properties changed and keeps the original object,
        // so the original can be put back unchanged.
        data.add("appVersion", version.deepCopy().apply { addProperty("appVersionCode", code); addProperty("updateOption", option) })
        // finally restores the saved object even when block throws, so a failing test does not
        // leave its version answer for later tests.
        try { return block() } finally { data.add("appVersion", version) }
    }

    /** An SNS account without a password, as its page makes one; [returning] when it has signed in before. */
    fun snsUser(sns: String, returning: Boolean): String {
        // System.nanoTime() makes each id differ, so repeated calls never clash with an account
        // already in the user table.
        val id = "$sns.${System.nanoTime()}@example.com"
        StandInServers.start().addUser(JsonObject().apply { addProperty("userId", id); addProperty("sns", sns); addProperty("serviceYn", "Y") }).loggedInBefore = returning
        return id
    }

    /** What Google's sign-in screen hands back for this account: its ID token is a JWT naming the email. */
    fun googleSignInResult(email: String): Intent {
        // Encodes the claims as URL-safe Base64 with no padding or line breaks, which is the form
        // of a JWT payload segment; the segments around it are fixed.
        val claims = Base64.encodeToString("{\"sub\":\"g1\",\"email\":\"$email\"}".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        // Hands the account JSON to GoogleSignInAccount.zaa and stores the result under the extra
        // name googleSignInAccount.
        return Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(
            "{\"expirationTime\":\"9999999999\",\"grantedScopes\":[],\"id\":\"g1\",\"tokenId\":\"e30.$claims.sig\",\"email\":\"$email\",\"obfuscatedIdentifier\":\"g1\"}"))
    }

    /** Grants what the app asks for (as Drive.signIn does) and opens the login screen. */
    fun loginScreen(): LoginActivity {
        StandInServers.start()
        // Granting these permissions before the screen is built means the login screen is not held
        // up asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /**
     * The default password is the same one StandInUser logs in with.
     */
    fun typeAndSignIn(login: LoginActivity, id: String, password: String = "test1234") {
        login.et_email.setText(id)
        login.et_password.setText(password)
        login.btn_login.performClick()
    }

    /** The screen [from] starts next, built and set up. */
    fun next(from: Activity, millis: Long = 10_000): ActivityController<Activity> =
        open(AppStartTest.waitForStart(from, millis) ?: throw AssertionError("${from.javaClass.simpleName} started nothing"))

    fun open(intent: Intent): ActivityController<Activity> = Drive.open(intent)

    /** The dialog holding view [id] that [action] shows. */
    fun dialogAfter(id: Int, millis: Long = 10_000, action: () -> Unit): Dialog {
        // Dialogs already shown are remembered so that an older dialog holding the same view is
        // never returned.
        val before = ShadowDialog.getShownDialogs().toSet()
        action()
        // Drive.waitFor repeats the lookup for up to millis until it gives a new dialog that is
        // still showing and holds the view; the newest such dialog wins.
        return Drive.waitFor(millis) { ShadowDialog.getShownDialogs().lastOrNull { it !in before && it.isShowing && it.findViewById<View>(id) != null } }
    }

    fun message(dialog: Dialog): String = dialog.findViewById<TextView>(android.R.id.message).text.toString()

    /** What the SDK page screen loaded, fetched from the stand-in. */
    fun page(screen: Activity): Pair<String, String> {
        val web = screen.findViewById<WebView>(kr.lorrolin.efil.efilsdk.R.id.webview)
        // Waits until the WebView has been asked to load a URL, then http() fetches that page
        // directly.
        val url = Drive.waitFor { shadowOf(web).lastLoadedUrl }
        return url to http(url)
    }

    /** Submits the page's form with these fields, as the user would; returns the answer. */
    fun submit(page: Pair<String, String>, vararg fields: Pair<String, String>): String {
        // Takes the first action attribute and turns &amp; back into & so its query survives; a
        // page with no action fails with a NullPointerException from the !!.
        val action = Regex("action=\"([^\"]*)\"").find(page.second)!!.groupValues[1].replace("&amp;", "&")
        return http(URI(page.first).resolve(action).toString(), fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") })
    }

    /** Runs the answer's script calls (efil.name('arg') or efil.name("arg")) on the screen's bridge, in order. */
    fun runScript(screen: Activity, html: String) {
        val web = screen.findViewById<WebView>(kr.lorrolin.efil.efilsdk.R.id.webview)
        val bridge = shadowOf(web).getJavascriptInterface("efil")
        // Group 1 is the method name; group 2 is a double-quoted string with backslash escapes, a
        // single-quoted string, or empty for no argument.
        Regex("efil\\.(\\w+)\\((\"(?:[^\"\\\\]|\\\\.)*\"|'[^']*'|)\\)").findAll(html).forEach { call ->
            val arg = call.groupValues[2]
            // A double-quoted argument is parsed as a JSON string so escapes become their
            // characters; a single-quoted one only loses its quotes.
            val args = when {
                arg.isEmpty() -> emptyArray()
                arg.startsWith("\"") -> arrayOf<Any>(JsonParser().parse(arg).asString)
                else -> arrayOf<Any>(arg.trim('\''))
            }
            // The first public method with that name and argument count is used, so an unknown
            // name throws NoSuchElementException.
            bridge.javaClass.methods.first { it.name == call.groupValues[1] && it.parameterCount == args.size }.invoke(bridge, *args)
        }
    }

    private fun http(url: String, form: String? = null): String {
        val c = URL(url).openConnection() as HttpURLConnection
        if (form != null) {
            c.requestMethod = "POST"; c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        // A status of 400 or more reads the error stream, so a failing page's body is still
        // returned to the test.
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
    }
}
