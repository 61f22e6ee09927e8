/*
 * Chat-screen helpers for the tests, built on Drive.waitFor so each step waits until the screen is
 * ready. Views are found by walking the whole tree and matching exact text that is currently
 * shown. pick chooses a chip and submits it, type fills the input and submits it, tap presses a
 * button, and messages reads the bubbles from the chat list's adapter. openRecord goes from the
 * main screen's record grid to the record chat activity.
 */
package kr.lorrolin.efilcare.chatui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_main.*
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.constant.MainTab
import kr.lorrolin.efilcare.data.local.model.user.Entity
import kr.lorrolin.efilcare.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Drives a chat screen as its user does: chips, typed answers, menu buttons, and the bubbles it shows. */
object Chat {
    /**
     * The walk is pre-order, so a group is listed before its children and firstOrNull finds outer
     * views first.
     */
    fun views(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /**
     * The whole text must match exactly, and isShown also requires every ancestor to be visible.
     */
    inline fun <reified T : TextView> shown(root: View, text: String): T? =
        views(root).filterIsInstance<T>().firstOrNull { it.text.toString() == text && it.isShown }

    fun pick(act: Activity, text: String) {
        Drive.waitFor { shown<RadioButton>(act.window.decorView, text) }.performClick()
        // The list's submit button is clicked only once it is enabled after the chip is chosen.
        Drive.waitFor { act.findViewById<Button>(R.id.btn_submit_from_list).takeIf { it.isEnabled } }.performClick()
    }

    fun type(act: Activity, text: String) {
        // The input is used only once it is both shown and enabled, so typing waits for the chat
        // to ask for text.
        val input = Drive.waitFor { act.findViewById<EditText>(R.id.et_input).takeIf { it.isShown && it.isEnabled } }
        input.setText(text)
        Drive.waitFor { act.findViewById<Button>(R.id.btn_submit_from_input).takeIf { it.isEnabled } }.performClick()
    }

    fun tap(act: Activity, text: String) = Drive.waitFor { shown<Button>(act.window.decorView, text) }.performClick()

    /**
     * Only adapter items that are Entity.History with a non-null message count, and any other item
     * is skipped.
     */
    fun messages(act: Activity): List<String> = act.findViewById<ListView>(R.id.lv_chatting).adapter.let { a ->
        (0 until a.count).mapNotNull { (a.getItem(it) as? Entity.History)?.message }
    }

    /** Waits until the chat shows a bubble containing [part]. */
    fun said(act: Activity, part: String) = try { Drive.waitFor { messages(act).firstOrNull { it.contains(part) } } }
        catch (e: AssertionError) { throw AssertionError("no \"$part\" in " + messages(act)) }

    /** The screen [act] started for a result through the deep link activity-to://[host]. */
    fun started(act: Activity, host: String) = Drive.waitFor { shadowOf(act).nextStartedActivityForResult?.takeIf { it.intent.data?.host == host } }

    /** Taps the Record tab; a surveyed user gets the record grid, where the category's button opens its chat. */
    fun openRecord(main: MainActivity, category: Int): ChatUiRecordActivity {
        main.main_tab_layout.getTabAt(MainTab.RECORD.code)!!.view.performClick()
        val grid = Drive.waitFor { ShadowDialog.getLatestDialog()?.findViewById<GridView>(R.id.record_gridview) }
        // Measuring and laying out the grid at a fixed 1080x2400 makes its adapter create the item
        // views that are searched next.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 2400)
        // The category's button is the one whose contentDescription is the number as text, for
        // example "26".
        views(grid).first { it is Button && it.contentDescription == category.toString() }.performClick()
        // Clicking is expected to have started the chat for a result, and that intent is then
        // built into the activity directly.
        val started = shadowOf(main).nextStartedActivityForResult
        return Robolectric.buildActivity(ChatUiRecordActivity::class.java, started.intent).setup().get()
    }
}
