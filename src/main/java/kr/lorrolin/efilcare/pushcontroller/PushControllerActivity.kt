/*
 * Handles a tap on a push notification and then closes itself. It first lowers the stored badge
 * count, floored at zero, and shows it on the launcher icon. Next it signals the home screen's
 * handler and checks the "type" and "content" extras. With valid extras it closes the inquiry and
 * record activities, logs analytics and routes the push through handlePush. handlePush parses the
 * content as JSON and sends the push through the splash screen if the app is not initialized. It
 * drops pushes meant for another user and opens a screen chosen by the topic label.
 */
package kr.lorrolin.efilcare.pushcontroller

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.orhanobut.logger.Logger
import java.util.Locale
import kr.lorrolin.efilcare.EfilcareApplication
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.community.cheering.CheeringActivity
import kr.lorrolin.efilcare.community.comment.CommentActivity
import kr.lorrolin.efilcare.community.sympathy.SympathyActivity
import kr.lorrolin.efilcare.config.MarketLauncher
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.constant.AlarmType
import kr.lorrolin.efilcare.constant.CommentReaction
import kr.lorrolin.efilcare.constant.FeedCategory
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.main.MainActivity
import kr.lorrolin.efilcare.main.home.HomeFragment
import kr.lorrolin.efilcare.side.notice.NoticeActivity
import kr.lorrolin.efilcare.splash.SplashActivity
import kr.lorrolin.efilcare.util.Analytics
import me.leolin.shortcutbadger.ShortcutBadger
import org.json.JSONObject

class PushControllerActivity : BaseActivity<PushView, PushPresenter>(), PushView {

    override val layoutResId = R.layout.activity_push_controller
    override val view = this
    override val presenter = PushPresenterImpl(this)

    override fun initViews(savedInstanceState: Bundle?) {

        Logger.i("Start PushControllerActivity !!!!!!!!!!!!!!!!!!!!!!!!!!!!")

        // The count is decremented, then clamped. For example, a stored 3 becomes 2, while a
        // stored 0 becomes -1 and is reset to 0, so the badge is never negative.
        val badgeCount = Preferences.getInt("KeyFirebaseMessageBadgeCount", 0)
        Preferences.putInt("KeyFirebaseMessageBadgeCount", badgeCount - 1)
        if (Preferences.getInt("KeyFirebaseMessageBadgeCount", 0) <= 0)
            Preferences.putInt("KeyFirebaseMessageBadgeCount", 0)
        ShortcutBadger.applyCount(this, Preferences.getInt("KeyFirebaseMessageBadgeCount", 0))

        val handler = HomeFragment.getHomeHandler()
        // The message carries only its what code, and it is sent only when HomeFragment returns a
        // handler.
        handler?.sendEmptyMessage(9990)//배지쪽 업데이트

        val topic = intent.getStringExtra("type")
        val content = intent.getStringExtra("content")
        // If either extra is missing or empty, the activity closes without logging analytics or
        // closing other activities.
        if (topic.isNullOrEmpty() || content.isNullOrEmpty()) {
            Logger.e("topic or content is null !!!!!!!!!!!!!!!!!!!\ntopic: %s, content: %s", topic, content)
            finish()
        } else {
            val efilcareApplication = application as EfilcareApplication
            efilcareApplication.inquiryActivity?.finish()
            efilcareApplication.recordActivity?.finish()
            // The topic is filled into a string resource template using the default locale.
            val analyticsString = String.format(Locale.getDefault(),
                    getString(R.string.analytics_click_push_app_start), topic)
            Analytics.logAppEnter(this, analyticsString)

            // Both callbacks call handlePush, so routing is attempted whether the profile request
            // succeeds or fails.
            if (UserRepository.isProfileAlive()) {
                handlePush(topic, content)
            } else {
                EfilCareAPI.requestProfileInLowMomory( {
                    handlePush(topic, content)
                }, {
                    handlePush(topic, content)
                })
            }
            finish()
        }
    }

    private fun handlePush(topic: String?, content: String) {
        // The JSONObject constructor and getString("userId") throw JSONException for malformed
        // content or a missing userId, and nothing here catches it.
        val jsonObject = JSONObject(content)

        val userId = jsonObject.getString("userId")
        val efilcareApplication = application as EfilcareApplication
        if (efilcareApplication.isInitialized) {
            // A push addressed to a different user than the stored one is only logged and opens
            // nothing.
            if (userId == Preferences.getString("KeyUserId", "")) {
                when (topic) {
                    FeedCategory.NOTICE.label -> {
                        val intent = Intent(this, NoticeActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    FeedCategory.UPDATE.label -> {
                        MarketLauncher.openStoreListing(this);
                    }
                    FeedCategory.EVENT.label -> {

                    }
                    FeedCategory.HEALTH.label -> {
                        // subType is optional, and a HEALTH push without it opens nothing.
                        val subType: String? =
                                if (jsonObject.has("subType")) jsonObject.getString("subType") else null

                        if (subType != null) {
                            val intent = Intent(this, WebViewActivity::class.java)
                            intent.putExtra("WEBVIEW_TITLE",
                                    getString(R.string.pushsetup_item01))
                            // The URL has the form base URL + "side/healthInfo/" + the user's
                            // recordkey + "/" + subType.
                            intent.putExtra("WEBVIEW_URL",
                                    EfilCareAPI.efilCareUrl + "side/healthInfo/" + (UserRepository.user?.recordkey
                                            ?: null) + "/" + subType)
                            intent.putExtra("WEBVIEW_HEADER", "")
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                    }
                    // These record topics are passed to MainActivity with the raw topic and
                    // content and the PUSH source code. CLEAR_TOP brings an existing MainActivity
                    // forward and closes the activities above it.
                    FeedCategory.SURVEY.label, FeedCategory.EMOTION.label, FeedCategory.MEAL.label, FeedCategory.TEMP.label, FeedCategory.WEIGHT.label, FeedCategory.BLOOD_SUGAR.label, FeedCategory.BLOOD_PRESSURE.label, FeedCategory.WATER.label -> {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("type", topic)
                        intent.putExtra("content", content)
                        intent.putExtra("FromType", AlarmType.PUSH.code)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                    FeedCategory.COMMUNITY.label -> {
                        // idx stays -1 when communityIndex is absent, and that -1 is still passed
                        // to the target as "idx". pendingId is set only when the index is present.
                        var idx = -1
                        if (jsonObject.has("communityIndex")) {
                            idx = jsonObject.getInt("communityIndex")
                            EfilcareApplication.pendingId = idx
                        }

                        var subtype: String? = null
                        // sessionValue is shared static state. Without a subType in this push, any
                        // value left in it decides the target. For example, a SYMPATHY label opens
                        // SympathyActivity, and an unknown label falls back to CommentActivity.
                        if (jsonObject.has("subType")) {
                            subtype = jsonObject.getString("subType")
                            EfilcareApplication.sessionValue = subtype
                        }

                        if (EfilcareApplication.sessionValue.isNotEmpty()) {
                            var i: Intent? = null
                            when {
                                EfilcareApplication.sessionValue == CommentReaction.REPLY.label -> i = Intent(this, CommentActivity::class.java)
                                EfilcareApplication.sessionValue == CommentReaction.SYMPATHY.label -> i = Intent(this, SympathyActivity::class.java)
                                EfilcareApplication.sessionValue == CommentReaction.CHEER.label -> i = Intent(this, CheeringActivity::class.java)
                                else -> i = Intent(this, CommentActivity::class.java) //나머지는 무조건 커뮤니티 메시지로 던진다.
                            }
                            // Every when branch assigns i, so the non-null assertion cannot throw
                            // here.
                            i!!.putExtra("idx", idx)
                            i.putExtra("subType", subtype)
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(i)
                        }
                        // sessionValue is cleared whether or not a screen was started, so the next
                        // push starts from empty.
                        EfilcareApplication.sessionValue = ""
                    }

                    else -> {
                        // Unrecognised topics are only logged.
                        Log.e("ERRER", "other topic:[$topic] !!!!!!!!!!!!!!!!!!!!!!")
                    }
                }
            } else {
                Logger.e("User Changed, current user: [%s], push user: [%s]",
                        Preferences.getString("KeyUserId", ""), userId)
            }
        } else {

            // When the app is not initialized, the push is forwarded to SplashActivity as a Bundle
            // with type, content and the PUSH source code, and the user ID check is skipped.
            val intent = Intent(this, SplashActivity::class.java)
            val push = Bundle()
            push.putString("type", topic)
            push.putString("content", content)
            push.putInt("FromType", AlarmType.PUSH.code)
            intent.putExtras(push)
            startActivity(intent)
        }
    }
}
