/*
 * Receives Firebase push messages, turns the accepted ones into system notifications, and forwards
 * refreshed push tokens to the server. onMessageReceived parses the nested JSON "content" payload
 * and uses the stored user id and the push type to decide whether to show it. For an accepted push
 * it builds a notification that opens PushControllerActivity, bumps a persisted badge count and
 * signals the home screen handler. onNewToken goes through updatePushToken, which posts a
 * PushTokenUpdater onto the handler made in onCreate, so the upload runs on that handler's thread
 * and only when a user access token is stored.
 */
package kr.lorrolin.efilcare

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.text.Spannable
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.orhanobut.logger.Logger
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.constant.FeedCategory
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.main.home.HomeFragment
import kr.lorrolin.efilcare.pushcontroller.PushControllerActivity
import kr.lorrolin.efilcare.util.BitmapUtils
import kr.lorrolin.efilcare.util.HtmlUtils
import me.leolin.shortcutbadger.ShortcutBadger
import org.json.JSONException
import org.json.JSONObject

class EfilcareFirebaseMessagingService: FirebaseMessagingService() {

    /**
     * Created in onCreate; updatePushToken posts to it, and touching this lateinit field before
     * then would throw UninitializedPropertyAccessException.
     */
    lateinit var handler: Handler
    /**
     * Per-instance counter that serves as both the notification id and the PendingIntent request
     * code; it is incremented before use, so the first push gets 1.
     */
    private var notificationId: Int = 0

    /**
     * Reads the access token when it runs, not when it is posted, and calls requestUpdatePushToken
     * only if a non-empty token is stored; otherwise the new push token is not sent.
     */
    private class PushTokenUpdater(private val token: String): Runnable {

        override fun run() {
            val accessToken = UserRepository.getUser()?.accessToken
            if (accessToken == null || accessToken.isEmpty()) {

            }
            else {
                EfilCareAPI.requestUpdatePushToken(token)
            }
        }
    }

    private fun updatePushToken(token: String?) {
        Logger.i("token: ${token ?: ""}")

        if (token != null) {
            // A null token is only logged and never posted.
            handler.post(PushTokenUpdater(token))
        }
    }

    override fun onCreate() {

        // Handler() with no looper binds to the current thread's looper, which is the main thread
        // here, so PushTokenUpdater runs there.
        handler = Handler()

        super.onCreate()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val map: Map<String, String> = remoteMessage.data

        Logger.i("map: %s", map.toString())

        val type = map["type"]
        val html = map["content"]
        // A missing or malformed "content" payload is logged and the push is dropped here, before
        // any notification is built.
        val dataContent = try {
            // The "content" extra is itself JSON, and its own "content" member holds the HTML body
            // shown in the notification.
            val o = JSONObject(html ?: "")
            o.get("content").toString()
        } catch (e: JSONException) {
            Logger.e(e, "invalid push content")
            return
        }
        val content = HtmlUtils.toSpanned(dataContent) as Spannable
        // The title used for filtering is the push type, not map["title"], so it is compared
        // against feed category labels.
        val title = map["type"]

        var isValid = false

        // With a stored user id every push is shown. Without one, only pushes labelled NOTICE or
        // EVENT pass, and UPDATE or any other type is dropped; for example, a logged-out user sees
        // nothing for an UPDATE push.
        val userId = Preferences.getString2("KeyUserId", "")
        if (userId.isNotEmpty())
            isValid = true
        else {
            if (title == FeedCategory.NOTICE.getLabel() || title == FeedCategory.EVENT.getLabel())
                isValid = true
            else if (title == FeedCategory.UPDATE.getLabel())
                isValid = false
        }

        if (isValid) {
            // The activity receives the raw type, title and content extras, with content still the
            // undecoded JSON string.
            val intent = Intent(this, PushControllerActivity::class.java)
            intent.putExtra("type", map["type"])
            intent.putExtra("title", map["title"])
            intent.putExtra("content", map["content"])

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            if (notificationId >= Int.MAX_VALUE) {
                notificationId = 0
            }
            // The counter wraps to 0 at Int.MAX_VALUE before this increment, so ids cycle through
            // 1..Int.MAX_VALUE. A distinct request code keeps each PendingIntent separate, so a
            // newer push does not replace the extras of an older one still shown.
            notificationId++

            val pIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT)

            // Each push type gets its own channel id, and a push without a type falls back to
            // defaultChannelId.
            val default_notification_channel_id = type ?: "defaultChannelId"

            val builder = NotificationCompat.Builder(this, default_notification_channel_id)
                    .setSmallIcon(R.drawable.ic_stat_push_img_launcher)
                    .setAutoCancel(true)
                    .setContentTitle(map["title"])
                    .setContentText(content)
                    .setLargeIcon(BitmapUtils.loadBitmapResource(this, R.mipmap.ic_launcher))
                    .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(content))
                    .setShowWhen(true)

            if (pIntent != null) {
                builder.setContentIntent(pIntent)
            }

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Recreating an existing channel id leaves that channel unchanged, so repeating
                // this for every push only registers a new type the first time it appears.
                val channel = NotificationChannel(default_notification_channel_id,
                        type,
                        NotificationManager.IMPORTANCE_DEFAULT)

                channel.setShowBadge(true)
                notificationManager.createNotificationChannel(channel)
            }
            // Using the fresh id makes each push add a new entry instead of replacing the previous
            // one.
            notificationManager.notify(notificationId, builder.build())

            // The badge count is persisted and incremented once per shown push, then applied to
            // the launcher icon; dropped pushes leave it unchanged.
            Preferences.putInt("KeyFirebaseMessageBadgeCount", Preferences.getInt("KeyFirebaseMessageBadgeCount", 0) + 1)

            ShortcutBadger.applyCount(this@EfilcareFirebaseMessagingService, Preferences.getInt("KeyFirebaseMessageBadgeCount", 0))

            // Lets the home screen refresh its badge
            HomeFragment.getHomeHandler()?.sendEmptyMessage(9990)
        }
    }

    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)

        // Refreshed tokens reach the server only through the handler post in updatePushToken.
        updatePushToken(refreshedToken)
    }
}
