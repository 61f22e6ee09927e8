/*
 * Shows push-notification log entries as list rows and turns a tap on a row into navigation to
 * another screen. Entries enter through replacePushLogs or appendPushLogs into pushLogs. getView
 * binds each row's title, HTML content, relative send time and arrow, and stores the entry in the
 * row's tag. The shared click listener reads that tag and picks a target screen by the entry's
 * type, and for community entries also by its subType. Every branch except COMMUNITY casts the
 * context to Activity and finishes it after starting the target.
 */
package kr.lorrolin.efilcare.main.alarm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.logger.Logger

import kr.lorrolin.efilcare.EfilcareApplication
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.chatui.ChatUiInquiryActivity
import kr.lorrolin.efilcare.chatui.ChatUiRecordActivity
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.community.cheering.CheeringActivity
import kr.lorrolin.efilcare.community.comment.CommentActivity
import kr.lorrolin.efilcare.community.sympathy.SympathyActivity
import kr.lorrolin.efilcare.config.BaseViewHolder as ViewHolderHelper
import kr.lorrolin.efilcare.constant.CommentReaction
import kr.lorrolin.efilcare.constant.FeedCategory
import kr.lorrolin.efilcare.constant.SymptomRecordType
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.response.PushLogResponse
import kr.lorrolin.efilcare.side.notice.NoticeActivity
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DateUtils
import kr.lorrolin.efilcare.util.HtmlUtils

/**
 * The context must be an Activity for every tap branch except COMMUNITY, because those branches
 * cast it to finish the host screen.
 */
class AlarmAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Positions from getItem index straight into this list, which is why getItemId returns the
     * position itself.
     */
    private val pushLogs = ArrayList<PushLogResponse.List>()
    /**
     * Reassigned on every getView call, so it refers only to the row being bound at that moment.
     */
    private lateinit var currentView: View

    /**
     * One listener serves all rows. The tapped entry comes from the tag set in getView, and
     * branches are tested in order by comparing type with each FeedCategory label. An entry whose
     * type matches none of them does nothing on tap.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { it ->
        val itote = it.tag as PushLogResponse.List
        Logger.i(itote.toString())
        // NOTICE opens the notice screen with CLEAR_TOP and FORWARD_RESULT, then finishes the host
        // activity.
        if(itote.type.equals(FeedCategory.NOTICE.label)){
            Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_notice))
            val intentNotice = Intent(context, NoticeActivity::class.java)

            intentNotice.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intentNotice.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            context.startActivity(intentNotice)
            (context as Activity).finish()
        }else if(itote.type.equals(FeedCategory.SURVEY.label)){
            Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_survey))
            val mIntent = Intent(context, ChatUiInquiryActivity::class.java)
            mIntent.putExtra("category", SymptomRecordType.INQUIRY.code)
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            (context as Activity).startActivity(mIntent)
            (context as Activity).finish()
        }else if(itote.type.equals(FeedCategory.EMOTION.label)){
            Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_emotion))
            val moodIntent = Intent(context, ChatUiRecordActivity::class.java)
            moodIntent.putExtra("category", SymptomRecordType.EMOTION.code)
            moodIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            moodIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            (context as Activity).startActivity(moodIntent)
            (context as Activity).finish()
        }else if(itote.type.equals(FeedCategory.MEAL.label)){
            Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_meal))
            val mealIntent = Intent(context, ChatUiRecordActivity::class.java)
            mealIntent.putExtra("category", SymptomRecordType.DIET.code)
            mealIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mealIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            (context as Activity).startActivity(mealIntent)
            (context as Activity).finish()
        }else if(itote.type.equals(FeedCategory.TEMP.label)){
            Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_temp))
            val tempIntent = Intent(context, ChatUiRecordActivity::class.java)
            tempIntent.putExtra("category", SymptomRecordType.TEMPERATURE.code)
            tempIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            tempIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            (context as Activity).startActivity(tempIntent)
            (context as Activity).finish()
        }else if(itote.type.equals(FeedCategory.WEIGHT.label)){
            Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_weight))
            val weightIntent = Intent(context, ChatUiRecordActivity::class.java)
            weightIntent.putExtra("category", SymptomRecordType.WEIGHT.code)
            weightIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            weightIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            (context as Activity).startActivity(weightIntent)
            (context as Activity).finish()
        }else if(itote.type.equals(FeedCategory.BLOOD_SUGAR.label)){
            Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_bloodsugar))
            val bloodglucoseIntent = Intent(context, ChatUiRecordActivity::class.java)
            bloodglucoseIntent.putExtra("category", SymptomRecordType.BLOOD_SUGAR.code)
            bloodglucoseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            bloodglucoseIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            (context as Activity).startActivity(bloodglucoseIntent)
            (context as Activity).finish()
        }else if(itote.type.equals(FeedCategory.BLOOD_PRESSURE.label)){
            Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_bloodpressure))
            val bloodpressureIntent = Intent(context, ChatUiRecordActivity::class.java)
            bloodpressureIntent.putExtra("category", SymptomRecordType.BLOOD_PRESSURE.code)

            bloodpressureIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            bloodpressureIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            (context as Activity).startActivity(bloodpressureIntent)
            (context as Activity).finish()
        }else if(itote.type.equals(FeedCategory.WATER.label)){
            Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_water))
            val waterIntent = Intent(context, ChatUiRecordActivity::class.java)
            waterIntent.putExtra("category", SymptomRecordType.WATER.code)
            waterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            waterIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            (context as Activity).startActivity(waterIntent)
            (context as Activity).finish()
        }else if(itote.type.equals(FeedCategory.HEALTH.label)){
            // HEALTH opens a web view only when subType is present. Otherwise only an error is
            // logged and the alarm list stays open.
            Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_health))
            if (itote.subType != null) {
                val intent5 = Intent(context, WebViewActivity::class.java)
                intent5.putExtra("WEBVIEW_TITLE", context.getString(R.string.pushsetup_item01))
                // The URL is the API base, then "side/healthInfo/", the current user's recordkey,
                // "/" and the subType. For example, recordkey "ab12" and subType "7" give base +
                // "side/healthInfo/ab12/7".
                intent5.putExtra("WEBVIEW_URL", (EfilCareAPI.efilCareUrl + "side/healthInfo/").plus(UserRepository.getUser()?.recordkey).plus("/").plus(itote.subType))
                intent5.putExtra("WEBVIEW_HEADER", "")
                intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent5.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                (context as Activity).startActivity(intent5)
                (context as Activity).finish()
            } else {
                Logger.e("subType is null !!!!!!!!!!!!!!!!!")
            }
        }else if(itote.type.equals(FeedCategory.COMMUNITY.label)){
            // Before launching, COMMUNITY stores subType (empty when null) and pushType (-1 when
            // null) in application-wide fields, which keep these values after this tap.
            EfilcareApplication.sessionValue = itote.subType.orEmpty()
            EfilcareApplication.pendingId = itote.pushType ?: -1

            val intent: Intent
            // REPLY, SYMPATHY and CHEER each pick their own screen. Any other subType, including
            // null, falls through to the comment screen and is logged under the reply analytics
            // label.
            if (itote.subType == CommentReaction.REPLY.label) {
                Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_reply))
                intent = Intent(context, CommentActivity::class.java)

            } else if (itote.subType == CommentReaction.SYMPATHY.label) {
                Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_sympathyt))
                intent = Intent(context, SympathyActivity::class.java)
            } else if (itote.subType == CommentReaction.CHEER.label) {
                Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_cheer))
                intent = Intent(context, CheeringActivity::class.java)

            }else{
                Analytics.logBannerView(context, context.getString(R.string.analytics_click_alarm_list_reply))
                intent = Intent(context, CommentActivity::class.java)
            }

            // The same pushType is passed as "idx", so the target receives it both here and
            // through EfilcareApplication.pendingId.
            intent.putExtra("idx", itote.pushType)
            intent.putExtra("subType", itote.subType)
            // Unlike the other branches, this one adds NEW_TASK and does not finish the host, so
            // the alarm list stays beneath the opened screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Drops all current entries before copying, for a full refresh. Neither this method nor
     * appendPushLogs calls notifyDataSetChanged, so the list redraws only when the caller notifies
     * it.
     */
    fun replacePushLogs(pushLogs: List<PushLogResponse.List>) {
        this.pushLogs.clear()
        this.pushLogs.addAll(pushLogs)
    }

    override fun getCount(): Int {
        return this.pushLogs.size
    }

    override fun getItem(position: Int): Any {
        return pushLogs[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A recycled convertView is reused as is; otherwise adapter_push_item is inflated without a
     * parent.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        currentView = convertView ?: View.inflate(context, R.layout.adapter_push_item, null)

        // When the list is empty, the view is returned without binding any data.
        if (count == 0) {
            return currentView
        }
        val item = getItem(position) as PushLogResponse.List

        // Tag and listener are set on every bind, so a recycled row always points the click
        // listener at its current entry rather than the previous one.
        currentView.tag = item
        currentView.setOnClickListener(clickListener)

        // Visibility is set in both branches because a recycled row may still be GONE from an
        // earlier entry with no title.
        if(item.title.isNullOrEmpty()){
            val tvTitle: TextView = ViewHolderHelper(currentView).findCachedView(ViewIds.tv_alarm_title) as TextView
            tvTitle.visibility = View.GONE
        }else{
            val tvTitle: TextView = ViewHolderHelper(currentView).findCachedView(ViewIds.tv_alarm_title) as TextView
            tvTitle.visibility = View.VISIBLE
            val tvTemp: TextView = ViewHolderHelper(currentView).findCachedView(ViewIds.tv_alarm_title) as TextView
            tvTemp.text = item.title
        }

        // Null content is treated as an empty string, and the converted HTML is cast to Spannable
        // before display.
        val spannedContent = HtmlUtils.toSpanned(item.content?:"") as Spannable
        val tvContent: TextView = ViewHolderHelper(currentView).findCachedView(ViewIds.tv_content) as TextView
        tvContent.text = spannedContent

        val tvDatetime: TextView = ViewHolderHelper(currentView).findCachedView(ViewIds.tv_datetime) as TextView
        // sendAt is parsed to milliseconds and then shown as a relative time; a null sendAt is
        // passed on as an empty string.
        tvDatetime.text = DateUtils.formatRelativeTime(DateUtils.parseDateTimeToMillis(item.sendAt?:""), true)

        DateUtils.formatDateTimeMinute(item.sendAt?:"")

        val ivArrow : ImageView= ViewHolderHelper(currentView).findCachedView(ViewIds.iv_arrow) as ImageView
        // Reset on every bind so a recycled row does not keep the previous entry's arrow.
        // INVISIBLE keeps the arrow's space, so the row layout stays the same either way.
        ivArrow.visibility = View.INVISIBLE
        // The arrow appears for each type the click listener handles, except community entries
        // whose subType is not REPLY, SYMPATHY or CHEER. Those entries still open the comment
        // screen when tapped.
        if(item.type.equals(FeedCategory.COMMUNITY.label)){
            if(item.subType.equals(CommentReaction.REPLY.label) || item.subType.equals(CommentReaction.SYMPATHY.label) || item.subType.equals(CommentReaction.CHEER.label)){
                val ivArrow : ImageView= ViewHolderHelper(currentView).findCachedView(ViewIds.iv_arrow) as ImageView
                ivArrow.visibility = View.VISIBLE
            }
        }else if(item.type.equals(FeedCategory.BLOOD_SUGAR.label) ||
                item.type.equals(FeedCategory.BLOOD_PRESSURE.label) ||
                item.type.equals(FeedCategory.WATER.label) ||
                item.type.equals(FeedCategory.NOTICE.label) ||
                item.type.equals(FeedCategory.HEALTH.label) ||
                item.type.equals(FeedCategory.WEIGHT.label) ||
                item.type.equals(FeedCategory.TEMP.label) ||
                item.type.equals(FeedCategory.MEAL.label) ||
                item.type.equals(FeedCategory.EMOTION.label) ||
                item.type.equals(FeedCategory.SURVEY.label)){
            val ivArrow : ImageView= ViewHolderHelper(currentView).findCachedView(ViewIds.iv_arrow) as ImageView
            ivArrow.visibility = View.VISIBLE
        }

        return currentView
    }

    /**
     * Adds a further page after the existing entries without checking for duplicates, so loading
     * the same offset twice shows its rows twice.
     */
    fun appendPushLogs(pushLog: List<PushLogResponse.List>) {
        pushLogs.addAll(pushLog)
    }
}
