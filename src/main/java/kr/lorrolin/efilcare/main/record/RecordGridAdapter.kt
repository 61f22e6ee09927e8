/*
 * Builds the fixed grid of symptom and lifestyle record buttons and routes each tap to the screen
 * for that record type. RecordGridAdapter fills its list of Record entries once when it is built,
 * and that list is what the grid shows. getView binds each entry's icon and label to a recycled
 * cell and stores the cell's position in the button tag. The shared click listener reads that tag
 * back, looks up the Record and branches on its category code. Each branch logs analytics, then
 * opens the exercise notice, opens the chat record screen, or shows a message for types not yet
 * handled.
 */
package kr.lorrolin.efilcare.main.record

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import java.util.ArrayList

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.chatui.ChatUiRecordActivity
import kr.lorrolin.efilcare.config.BaseViewHolder
import kr.lorrolin.efilcare.constant.IconCode
import kr.lorrolin.efilcare.constant.SymptomRecordType
import kr.lorrolin.efilcare.exercise.exercisenotice.ExerciseNoticeActivity
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.ToastUtils

/**
 * The activity is used to inflate cells, to resolve strings, and as the launcher for every screen
 * opened here, so results from both screens come back to its onActivityResult.
 */
class RecordGridAdapter(val activity: FragmentActivity):BaseAdapter(){

    /**
     * List order is grid order. It is filled only in init and never changed afterwards, so
     * getCount always returns 15. It must stay declared above init, because Kotlin runs property
     * initializers and init blocks in source order and init appends to this list.
     */
    private val records = ArrayList<Record>()

    // itemId is accepted but not kept
    class Record(category: Int, itemId: String, iconRes: Int, buttonDescription: String){
        val category = category
        val iconRes = iconRes
        val label = buttonDescription
    }

    /**
     * Labels are resolved from activity resources once, at construction, so a locale change only
     * appears in a newly built adapter.
     */
    init {
        records.apply {

            // Emotion is position 0, exercise 1 and diet 2. Positions continue one by one down to
            // free note at 14.
            add(Record(SymptomRecordType.EMOTION.code, "", R.drawable.bottom_navi_btn_emotion,activity.getString(R.string.main_record_emotion)))

            add(Record(SymptomRecordType.EXERCISE.code, "", R.drawable.bottom_navi_btn_health,activity.getString(R.string.main_record_exercise)))

            add(Record(SymptomRecordType.DIET.code, "", R.drawable.bottom_navi_btn_diet,activity.getString(R.string.main_record_diet)))

            add(Record(SymptomRecordType.PILL.code, "", R.drawable.bottom_navi_btn_pill,activity.getString(R.string.main_record_pill)))

            add(Record(SymptomRecordType.PAIN.code, "", R.drawable.bottom_navi_btn_pain,activity.getString(R.string.main_record_pain)))

            add(Record(SymptomRecordType.SIDE_EFFECT.code, "", R.drawable.bottom_navi_btn_sideeffect,activity.getString(R.string.main_record_sideeffect)))

            add(Record(SymptomRecordType.EDEMA.code, "", R.drawable.bottom_navi_btn_edema,activity.getString(R.string.main_record_edema)))

            // From blood sugar onward, most entries pass an IconCode label as itemId. Record drops
            // it, just as it drops the empty string the earlier entries pass.
            add(Record(SymptomRecordType.BLOOD_SUGAR.code, IconCode.LIFESTYLE_BLOOD_SUGAR.label, R.drawable.bottom_navi_btn_bloodsugar,activity.getString(R.string.main_record_bloodsugar)))

            //생활습관
            add(Record(SymptomRecordType.BLOOD_PRESSURE.code, IconCode.LIFESTYLE_BLOOD_PRESSURE.label, R.drawable.bottom_navi_btn_bloodpressure,activity.getString(R.string.main_record_bloodpressure)))

            //생활습관
            add(Record(SymptomRecordType.SLEEP.code, IconCode.LIFESTYLE_SLEEP.label, R.drawable.bottom_navi_btn_sleep,activity.getString(R.string.main_record_sleep)))

            add(Record(SymptomRecordType.TEMPERATURE.code, IconCode.LIFESTYLE_TEMPERATURE.label, R.drawable.bottom_navi_btn_temperature,activity.getString(R.string.main_record_temperature)))

            add(Record(SymptomRecordType.WEIGHT.code, IconCode.LIFESTYLE_WEIGHT.label, R.drawable.bottom_navi_btn_weight,activity.getString(R.string.main_record_weight)))

            //생활습관
            add(Record(SymptomRecordType.BOWEL.code, IconCode.LIFESTYLE_BOWEL.label, R.drawable.bottom_navi_btn_defecation,activity.getString(R.string.main_record_bowel)))

            add(Record(SymptomRecordType.WATER.code, IconCode.LIFESTYLE_WATER.label, R.drawable.bottom_navi_btn_water,activity.getString(R.string.main_record_water)))

            // Adding an entry here also needs a matching branch in itemClickListener; a category
            // with no branch falls through every if and the tap does nothing.
            add(Record(SymptomRecordType.FREE_NOTE.code, "", R.drawable.bottom_navi_btn_note,activity.getString(R.string.main_record_freenote)))
        }
    }

    // Logs the click per category; supported categories open the chat record screen, the others show a notice
    private val itemClickListener = View.OnClickListener { view: View ->

        val pos = view.tag as Int
        // The tag is the position written by getView. The cast expects that getView has bound this
        // button first.
        val record = getItem(pos) as Record

        // Dispatch is by category code, not position, so reordering the list in init keeps each
        // button's behavior.
        val category = record.category

        // Exercise is the only branch that logs a single event and opens neither the chat screen
        // nor the message.
        if(category == SymptomRecordType.EXERCISE.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_exercise))

                val intent = Intent(activity, ExerciseNoticeActivity::class.java)
                // Request code 3 is also used by openChat, so the activity cannot tell the two
                // screens apart by request code alone.
                activity.startActivityForResult(intent, 3)


        }else if(category == SymptomRecordType.EMOTION.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_emotion))

            // Supported types log two events: their own click event, then the shared
            // analytics_click_record_support event.
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_support))
            openChat(record)
        }else if(category == SymptomRecordType.DIET.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_diet))

            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_support))
            openChat(record)
        }else if(category == SymptomRecordType.PAIN.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_pain))
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_support))
            openChat(record)
        }else if(category == SymptomRecordType.FREE_NOTE.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_freenote))
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_support))
            openChat(record)
        }else if(category == SymptomRecordType.SIDE_EFFECT.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_sideeffect))
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_support))
            openChat(record)
        }else  if(category == SymptomRecordType.EDEMA.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_edema))
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_support))
            openChat(record)
        }else if(category == SymptomRecordType.BLOOD_SUGAR.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_bloodsugar))
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_support))
            openChat(record)
        }else if(category == SymptomRecordType.BLOOD_PRESSURE.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_bloodpressure))
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_support))
            openChat(record)
        }else if(category == SymptomRecordType.TEMPERATURE.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_temperture))
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_support))
            openChat(record)
        }else if(category == SymptomRecordType.WEIGHT.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_weight))
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_support))
            openChat(record)
        }else if(category == SymptomRecordType.WATER.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_water))
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_support))
            openChat(record)
        }else if(category == SymptomRecordType.PILL.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_pill))
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_unsupport))
            ToastUtils.showToast(activity, activity.getString(R.string.public_msg_01))
        }else if(category == SymptomRecordType.SLEEP.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_sleep))
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_unsupport))
            ToastUtils.showToast(activity, activity.getString(R.string.public_msg_01))
        }else if(category == SymptomRecordType.BOWEL.code){
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_bowel))
            Analytics.logBannerView(activity, activity.getString(R.string.analytics_click_record_unsupport))
            ToastUtils.showToast(activity, activity.getString(R.string.public_msg_01))
        }
    }

    override fun getCount(): Int {
        return records.size
    }

    /**
     * ArrayList indexing throws IndexOutOfBoundsException for any position outside 0 to 14.
     */
    override fun getItem(position: Int): Any {
        return records[position]
    }

    /**
     * Position works as the id because the list never changes after construction.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // A null convertView means there is no recycled cell, so a new one is inflated. Otherwise
        // the grid's existing view is reused and overwritten below.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.dialog_record_list_gridview_adapter, null)
        }

        val record = (getItem(position) as Record)

        val btn_record = (BaseViewHolder(convertView!!).findCachedViewById(ViewIds.dialog_record_list_btn) as Button)
        // The tag is rewritten on every bind because a recycled cell still carries the position of
        // the entry it last showed. The listener would otherwise open the wrong record.
        btn_record.tag = position
        (BaseViewHolder(convertView).findCachedViewById(ViewIds.dialog_record_list_btn) as Button).setOnClickListener(itemClickListener)
        (BaseViewHolder(convertView).findCachedViewById(ViewIds.dialog_record_list_btn) as Button).setBackgroundResource(record.iconRes)
        (BaseViewHolder(convertView).findCachedViewById(ViewIds.dialog_record_list_btn) as Button).contentDescription = record.category.toString()

        (BaseViewHolder(convertView).findCachedViewById(ViewIds.dialog_record_list_tv) as TextView).text = record.label

        // The same view object is returned whether it was inflated or reused.
        return convertView
    }

    /**
     * Passes only the category code, as an Int extra under the key "category", so the chat screen
     * must work out the record type from that code alone.
     */
    private fun openChat(record: Record) {
        val intent = Intent(activity, ChatUiRecordActivity::class.java)
        intent.putExtra("category", record.category)
        activity.startActivityForResult(intent, 3)
    }
}
