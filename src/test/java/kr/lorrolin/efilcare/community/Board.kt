package kr.lorrolin.efilcare.community

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kr.lorrolin.efilcare.BuildConfig
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.StandInServers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPopupMenu
import java.util.WeakHashMap

/** The community board as a user reaches it (sign-in, community tab), and posts by other users sent to the stand-in. */
object Board {
    private val controllers = WeakHashMap<Activity, ActivityController<out Activity>>()

    /** Posts as [userId] through the stand-in's care API, as that user's own app would, with [images] attached. */
    fun post(userId: String, title: String, content: String = title, images: Int = 0) {
        val server = StandInServers.start()
        val token = server.issueToken(server.users[userId]!!)["access_token"]
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("title", title).addFormDataPart("content", content).addFormDataPart("freenote", "N")
        repeat(images) { body.addFormDataPart("image", "p$it.jpg", ByteArray(16).toRequestBody("image/jpeg".toMediaType())) }
        val request = Request.Builder().url(BuildConfig.STUB_SERVER_URL + "care/api/v/1.0/community/register")
            .header("Authorization", "Bearer $token").post(body.build()).build()
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) }
    }

    /** Signs [userId] in and taps the community tab. */
    fun open(userId: String): CommunityActivity {
        val main = Drive.signIn(userId)
        main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(4)!!.customView!!.performClick()
        return next(main)
    }

    /** The screen [from] started last, set up as the system would. */
    fun <T : Activity> next(from: Activity): T {
        val intent = Drive.waitFor { shadowOf(from).nextStartedActivity }
        return start(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T {
        val controller = Drive.open(intent)
        controllers[controller.get()] = controller
        return controller.get() as T
    }

    /** The user comes back to [screen] from the one above it. */
    fun comeBack(screen: Activity) {
        controllers[screen]!!.pause().resume()
    }

    /** The list's rows as laid out on the screen. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 60000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The row of the post titled [title], once the list shows it. */
    fun row(screen: Activity, title: String): View = Drive.waitFor {
        rows(screen.findViewById(R.id.community_recyclerview)).firstOrNull { it.findViewById<TextView>(R.id.tv_post_title)?.text.toString() == title }
    }

    /** Opens the row's menu and taps [item]. */
    fun menu(row: View, item: Int) {
        row.findViewById<View>(R.id.btn_post_menu).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
    }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()
}
