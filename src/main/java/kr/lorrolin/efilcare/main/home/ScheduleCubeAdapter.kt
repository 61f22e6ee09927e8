/*
 * Binds a list of daily schedule entries to square cube cells for an AdapterView, one cell per
 * entry, showing a name, a progress figure and an icon, and opening a record or info screen when
 * the cell is tapped. setSchedules fills the internal list, and the hosting widget then calls
 * getCount, getItem and getView. getView first runs updateProgressLayouts, which clamps the
 * entry's value, computes a whole percent and makes exactly one of three cell layouts visible;
 * only then are the labels filled. The entry's category picks the icon pair and the click target,
 * and every launch goes through the constructor's activity with startActivityForResult, so that
 * activity receives the outcome. The currentView field is rewritten at the start of each getView
 * call and read only within that call.
 */
package kr.lorrolin.efilcare.main.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.orhanobut.logger.Logger
import java.util.ArrayList
import java.util.Locale
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.chatui.ChatUiRecordActivity
import kr.lorrolin.efilcare.common.customview.SquareLinearLayout
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.config.BaseViewHolder
import kr.lorrolin.efilcare.constant.SymptomRecordType
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.response.ScheduleResponse
import kr.lorrolin.efilcare.exercise.exercisenotice.ExerciseNoticeActivity
import kr.lorrolin.efilcare.util.Analytics

/**
 * All per-category differences live in the when block of getView, so a new SymptomRecordType needs
 * a branch there. Without one, its cell gets no icon set here and no click action.
 */
class ScheduleCubeAdapter : BaseAdapter {

    /**
     * Serves as the inflation context and for string lookups. It is also the caller of
     * startActivityForResult, so request codes 3 and 7 come back to this activity's result
     * handler.
     */
    private val activity: Activity
    /**
     * Owned backing list that setSchedules clears and refills, so later changes to a caller's own
     * list do not change what is shown. The Schedule objects themselves are shared, though, and
     * updateProgressLayouts may lower their value.
     */
    private var schedules = ArrayList<ScheduleResponse.MainSchedule.Schedule>()
    /**
     * Cell bound by the current getView call. It is lateinit, so reading it before the first
     * getView would throw; each call overwrites it before any use.
     */
    private lateinit var currentView: View

    constructor(activity: Activity) : super() {
        this.activity = activity
    }

    /**
     * Tells the widget how many cells to request; this is zero after setSchedules with an empty
     * list.
     */
    override fun getCount(): Int {
        return schedules.size
    }

    /**
     * Returns Any as BaseAdapter requires, so getView casts the result back to Schedule. A
     * position outside the list throws from the ArrayList.
     */
    override fun getItem(position: Int): Any {
        return schedules[position]
    }

    /**
     * Ids are plain positions and setSchedules replaces the list wholesale, so an id names a slot,
     * not a schedule, and is not stable across refreshes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Reuses convertView when the widget offers one and inflates adapter_main_cube otherwise.
     * Recycled cells keep the visibility, text and images of an earlier binding, so anything that
     * differs per entry has to be overwritten below.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var resultView = convertView
        if (resultView == null) {
            // With a null root, the widget attaches and sizes the view itself rather than inflate
            // applying a parent here.
            resultView = View.inflate(activity, R.layout.adapter_main_cube, null)
        }

        // The !! cannot fail here, because resultView is either the non-null convertView or the
        // freshly inflated view.
        currentView = resultView!!

        // Guard for an empty list: it returns the blank cell instead of letting getItem throw on a
        // missing index.
        if (count == 0) {
            return currentView
        }

        val schedule = getItem(position) as ScheduleResponse.MainSchedule.Schedule
        // This call must run before the labels are filled. It hides all four layouts, shows one,
        // and may clamp schedule.value to goal, so the value/goal text set below already reflects
        // the clamp. For example, value 5 with goal 4 becomes 4/4 and 100 percent.
        val percent = updateProgressLayouts(currentView, schedule)

        // update values

        (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_single) as ProgressBar).progress = percent
        (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_dual) as ProgressBar).progress = percent
        (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_tv_name_single) as TextView).text = schedule.title
        (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_tv_name_dual) as TextView).text = schedule.title
        (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_tv_name) as TextView).text = schedule.title
        (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_tv_name) as TextView).text = schedule.title
        (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = String.format(Locale.getDefault(), "%d/%d", schedule.value, schedule.goal)
        (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_tv_status_dual) as TextView).text = if (schedule.displayValue == null || schedule.displayValue!!.isEmpty()) {
            schedule.today ?: ""
        } else {
            schedule.displayValue
        }

        // Stays null for an unrecognised category, in which case the block after the when assigns
        // no listener.
        var onClickListener: View.OnClickListener? = null
        // Each branch sets an icon pair for the not-finished and finished layouts. Most branches
        // also replace the value/goal label with the bare percent: value 2 of goal 3 gives 66
        // after truncation.
        when (schedule.category) {
            // Every ChatUiRecordActivity branch shares request code 3. What tells them apart is
            // the category code passed under the extra key category.
            SymptomRecordType.WEIGHT.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_weight), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ChatUiRecordActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.WEIGHT.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_weight)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_weight_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = percent.toString()
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = percent.toString()
            }
            SymptomRecordType.WATER.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_water), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ChatUiRecordActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.WATER.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_water)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_water_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = percent.toString()
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = percent.toString()
            }
            SymptomRecordType.TEMPERATURE.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_temperature), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ChatUiRecordActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.TEMPERATURE.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_temperature)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_temperature_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = percent.toString()
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = percent.toString()
            }
            // Pain puts subTitle on the dual progress label instead of the percent and leaves the
            // single label untouched. The dual layout shown for partial progress therefore carries
            // the schedule's subTitle text rather than a number.
            SymptomRecordType.PAIN.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_pain), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ChatUiRecordActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.PAIN.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_pain)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_pain_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = schedule.subTitle
            }
            SymptomRecordType.EMOTION.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_emotion), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ChatUiRecordActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.EMOTION.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_emotion)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_emotion_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = percent.toString()
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = percent.toString()
            }
            // Diet writes subTitle only to the single label, and updateProgressLayouts always
            // leaves the single layout hidden. The visible dual label therefore keeps the
            // value/goal text set earlier, for example 2/3.
            SymptomRecordType.DIET.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_meal), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ChatUiRecordActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.DIET.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_rice)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_rice_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = schedule.subTitle
            }
            // Health info opens the web view rather than the record chat and uses request code 7.
            // Its result can thus be distinguished from the record screens' code 3.
            SymptomRecordType.HEALTH_INFO.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_health_info), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("WEBVIEW_TITLE", activity.getString(R.string.pushsetup_item01))
                    // The URL joins the API base, the fixed path side/healthInfo/, the stored
                    // user's recordkey and the schedule's subType. If no user is stored, the ?.
                    // call yields null and string concatenation writes the text null into the
                    // path.
                    intent.putExtra("WEBVIEW_URL", EfilCareAPI.efilCareUrl + "side/healthInfo/" + UserRepository.user?.recordkey + "/" + schedule.subType)
                    intent.putExtra("WEBVIEW_HEADER", "")
                    // With CLEAR_TOP, if a WebViewActivity is already in the task, the activities
                    // above it are finished so that it comes to the front. Repeated taps then do
                    // not stack up web views.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivityForResult(intent, 7)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_healtbook)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_healtbook_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = percent.toString()
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = percent.toString()
            }
            SymptomRecordType.PILL.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_pill), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ChatUiRecordActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.PILL.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_pill)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_pill_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = percent.toString()
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = percent.toString()
            }
            // Exercise goes to ExerciseNoticeActivity but still uses request code 3 and the
            // category extra, like the record branches.
            SymptomRecordType.EXERCISE.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_exercise), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ExerciseNoticeActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.EXERCISE.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_health)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_health_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = percent.toString()
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = percent.toString()
            }
            SymptomRecordType.FREE_NOTE.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_note), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ChatUiRecordActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.FREE_NOTE.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_note)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_note_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = percent.toString()
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = percent.toString()
            }
            SymptomRecordType.SIDE_EFFECT.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_side_effect), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ChatUiRecordActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.SIDE_EFFECT.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_sideeffects)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_sideeffects_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = percent.toString()
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = percent.toString()
            }
            SymptomRecordType.BLOOD_SUGAR.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_blood_sugar), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ChatUiRecordActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.BLOOD_SUGAR.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_bloodsugar)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_bloodsugar_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = percent.toString()
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = percent.toString()
            }
            SymptomRecordType.BLOOD_PRESSURE.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_blood_pressure), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ChatUiRecordActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.BLOOD_PRESSURE.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_bloodpressure)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_bloodpressure_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = percent.toString()
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = percent.toString()
            }
            SymptomRecordType.EDEMA.code -> {
                onClickListener = View.OnClickListener {
                    Analytics.logClick(activity, activity.getString(R.string.analytics_click_cube_edema), activity.getString(R.string.analytics_screen_main))
                    val intent = Intent(activity, ChatUiRecordActivity::class.java)
                    intent.putExtra("category", SymptomRecordType.EDEMA.code)
                    activity.startActivityForResult(intent, 3)
                }
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_swellup)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_img) as ImageView).setImageResource(R.drawable.main_cube_btn_swellup_complete)
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_single) as TextView).text = percent.toString()
                (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_progress_tv_dual) as TextView).text = percent.toString()
            }
            else -> Logger.e("other category [category: " + schedule.category + " !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
        }
        // One listener goes on all four layouts because which one is visible depends on the
        // percent. Attaching it everywhere keeps the tap working in every progress state.
        if (onClickListener != null) {
            (BaseViewHolder(currentView).findCachedView(ViewIds.cube_not_finish_layout) as SquareLinearLayout).setOnClickListener(onClickListener)
            (BaseViewHolder(currentView).findCachedView(ViewIds.cube_finish_layout) as SquareLinearLayout).setOnClickListener(onClickListener)
            (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_layout_single) as SquareLinearLayout).setOnClickListener(onClickListener)
            (BaseViewHolder(currentView).findCachedView(ViewIds.cube_perform_layout_dual) as SquareLinearLayout).setOnClickListener(onClickListener)
        }

        return currentView
    }

    /**
     * Replaces the whole list. Nothing here notifies observers, so a caller must follow it with
     * notifyDataSetChanged for the widget to redraw with the new entries.
     */
    fun setSchedules(schedules: List<ScheduleResponse.MainSchedule.Schedule>) {
        // Clear then addAll: an empty argument leaves the adapter empty, and duplicate entries in
        // the argument become separate cells.
        this.schedules.clear()
        this.schedules.addAll(schedules)
    }

    // Shows the layout matching the schedule's progress and returns the progress in percent
    private fun updateProgressLayouts(view: View, schedule: ScheduleResponse.MainSchedule.Schedule): Int {
        (BaseViewHolder(view).findCachedView(ViewIds.cube_not_finish_layout) as SquareLinearLayout).visibility = View.GONE
        (BaseViewHolder(view).findCachedView(ViewIds.cube_finish_layout) as SquareLinearLayout).visibility = View.GONE
        (BaseViewHolder(view).findCachedView(ViewIds.cube_perform_layout_single) as SquareLinearLayout).visibility = View.GONE
        (BaseViewHolder(view).findCachedView(ViewIds.cube_perform_layout_dual) as SquareLinearLayout).visibility = View.GONE

        // Clamps in place on the shared Schedule object, so the lowered value persists for later
        // bindings and for any other holder of the item. For example, value 7 with goal 5 becomes
        // 5.
        if (schedule.value > schedule.goal) {
            schedule.value = schedule.goal
        }

        // Float division, then toInt truncates toward zero: 1 of 3 gives 33, and 199 of 200 gives
        // 99.5, which becomes 99, so a nearly done entry still counts as in progress. With goal 0,
        // the clamp sets any higher value to 0, 0/0 is NaN, and NaN.toInt() is 0.
        val percent = ((schedule.value.toFloat() / schedule.goal.toFloat()) * 100).toInt()

        // Only exactly 0 and exactly 100 are treated specially. Partial progress goes to else,
        // which shows the dual perform layout with its progress bar and labels.
        when (percent) {
            // Exactly 0, including the goal-0 case, shows the not-finished layout.
            0 -> (BaseViewHolder(view).findCachedView(ViewIds.cube_not_finish_layout) as SquareLinearLayout).visibility = View.VISIBLE
            // 100 is reached when value equals goal after the clamp, for example 4 of 4.
            100 -> (BaseViewHolder(view).findCachedView(ViewIds.cube_finish_layout) as SquareLinearLayout).visibility = View.VISIBLE
            else -> (BaseViewHolder(view).findCachedView(ViewIds.cube_perform_layout_dual) as SquareLinearLayout).visibility = View.VISIBLE
        }

        // Returned so that getView can feed the same number to both progress bars and to the
        // percent labels.
        return percent
    }
}
