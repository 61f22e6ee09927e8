/*
 * Seeds a test account through the HTTP API of StandInServers and holds view helpers for the tests
 * in this package. Each StandInUser logs in once when it is built and sends the token as a bearer
 * header on every care() call, so record(), surveyed() and post() all act as this user. rows()
 * lays a view out at a fixed size so its adapter creates row views, shown() reads the visible text
 * under a view, and tapTab() taps a bottom tab and then runs the main looper.
 */
package kr.lorrolin.efilcare.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kr.lorrolin.efilcare.BuildConfig
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.StandInServers
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * A stand-in user who posts what the chat and community screens post (over the stand-in's HTTP API),
 * so that a test starts from records, posts and alarms already made.
 */
class StandInUser(val userId: String = Drive.newUser()) {
    /**
     * Logs in while the object is built, with the seed accounts' password; the token is read from
     * token.access_token in the answer.
     */
    private val token = JsonParser().parse(http("POST", "authentication/login",
        "username=${URLEncoder.encode(userId, "UTF-8")}&password=test1234", "application/x-www-form-urlencoded"))
        .asJsonObject.getAsJsonObject("token").get("access_token").asString

    private fun http(method: String, path: String, body: String?, type: String = "application/json", auth: String? = null): String {
        val c = URL(BuildConfig.STUB_SERVER_URL + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        auth?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", type)
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // The body is read before the status check, so a status of 400 or more fails in
        // inputStream; any other status than 200 fails the check with method, path and code.
        return c.inputStream.use { String(it.readBytes()) }.also { check(c.responseCode == 200) { "$method $path: ${c.responseCode}" } }
    }

    /**
     * A String body is sent as it is (the multipart form uses this); any other body is turned into
     * JSON by Gson.
     */
    fun care(method: String, path: String, body: Any? = null, type: String = "application/json") =
        JsonParser().parse(http(method, "care/api/v/1.0/$path", body?.let { it as? String ?: Gson().toJson(it) }, type, token)).asJsonObject

    /** A record of the chat named so in the stand-in (emotion, blood_pressure, …); an answer is its text, or num to text for a choice. */
    fun record(name: String, vararg answers: Any): Int = care("POST", "records/RK/$name", mapOf("recordAnswer" to answers.map {
        // A Pair gives num and answer; a bare value is answer number 1, e.g. record("weight",
        // "60") sends [{num:1, answer:"60"}].
        if (it is Pair<*, *>) mapOf("num" to it.first, "answer" to it.second) else mapOf("num" to 1, "answer" to it)
    })).get("reportkey").asInt

    /** Done with the inquiry and with today's to-dos, so that the record and report tabs open for this user. */
    fun surveyed() = apply {
        StandInServers.start().users[userId]!!.data.addProperty("surveyYN", "Y") // as a seed user who has done the inquiry
        // After the flag is set in the server's user data, today's emotion, three meals, weight
        // and water are recorded.
        record("emotion", 2 to "좋아요")
        repeat(3) { record("meal", 1 to "아침", "#밥") }; record("weight", "60"); record("water", "8")
    }

    /** A post of this user's, by the community screen's multipart form; gives its idx. */
    fun post(title: String): Int {
        // The multipart body is built by hand with a fixed boundary, and the title is sent as the
        // content as well.
        val b = "----standin"
        care("POST", "community/register", listOf("title" to title, "content" to title).joinToString("") { (k, v) ->
            "--$b\r\nContent-Disposition: form-data; name=\"$k\"\r\n\r\n$v\r\n" } + "--$b--\r\n", "multipart/form-data; boundary=$b")
        // The register answer is not read; the idx comes from listing up to 100 posts and taking
        // the first with this title, so titles should differ.
        return care("GET", "community/list?offset=0&limit=100").getAsJsonObject("entity").getAsJsonArray("list")
            .map { it as JsonObject }.first { it.get("title").asString == title }.get("idx").asInt
    }
}

/** The texts a user sees under [v] (visible views only). */
fun shown(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    // A blank text gives nothing, and so does a null one.
    v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
    v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
    else -> emptyList()
}

/** Lays a list out as a phone screen would (../shared/notes/driving.md) and gives its rows. */
fun rows(list: ViewGroup): List<View> {
    // Exactly 1080 wide and up to 20000 high, so the list creates every row that fits in that
    // height; rows beyond it are not returned.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, 20000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Taps a bottom tab of the main screen. */
fun tapTab(main: MainActivity, position: Int) {
    main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(position)!!.customView!!.performClick()
    // Runs the main looper so the tab's click handling has finished when this returns.
    shadowOf(Looper.getMainLooper()).idle()
}
