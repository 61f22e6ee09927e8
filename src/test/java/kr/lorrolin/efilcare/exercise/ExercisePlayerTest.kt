/*
 * Runs one exercise session from the main screen. The third tab's record grid leads to the
 * exercise notice, which starts the player. The player's three videos are then ended one by one
 * until the complete dialog closes the player with a result. SideMenuJobsTest's start, given the
 * activity before, returns the one it launched. Between the second and third videos a back press
 * shows the stop dialog, and continuing must leave the player on the same exercise.
 */
package kr.lorrolin.efilcare.exercise

import android.app.Activity
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.youtube.player.YouTubePlayer
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.dialog.ExerciseCompleteDialog
import kr.lorrolin.efilcare.dialog.ExerciseFinishDialog
import kr.lorrolin.efilcare.main.rows
import kr.lorrolin.efilcare.side.SideMenuJobsTest.Companion.start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ExercisePlayerTest {
    @Test fun exerciseThroughThePlayerToTheCompleteDialog() {
        // A user who has done the inquiry gets the record grid.
        val main = Drive.signIn(Drive.newUser("surveyYN" to "Y"))
        // Selecting tab 2 shows a dialog rather than a new screen, so the grid is read from the
        // latest dialog.
        main.findViewById<TabLayout>(R.id.main_tab_layout).getTabAt(2)!!.select()
        val grid = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.record_gridview)
        // Item 1's row view is built straight from the adapter, and its button is clicked.
        grid.adapter.getView(1, null, grid).findViewById<View>(R.id.dialog_record_list_btn).performClick()
        val notice = start(main)
        // ifEmpty turns an unfilled minute label into null, so the wait lasts until the label is
        // set.
        assertEquals("20분", Drive.waitFor { notice.findViewById<TextView>(R.id.tv_exercise_notice_min).text.toString().ifEmpty { null } })
        // A dialog shown over the notice is closed before its start row is tapped.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_close).performClick()
        notice.findViewById<View>(R.id.ll_exercise_start).performClick()
        val player = start(notice)
        // Once laid out, an exercise row and a step row are as wide as their lists.
        listOf(R.id.vertical_recycler_view, R.id.step_recycler_view).map { player.findViewById<RecyclerView>(it) }
            .forEach { list -> Drive.waitFor { rows(list).firstOrNull() }.let { assertEquals(list.width, it.width) } }
        // Reads the title afresh on each call, because the player changes it as videos end.
        val title = { player.findViewById<TextView>(R.id.tv_exercise_title).text.toString() }
        Drive.waitFor { title().takeIf { it == "어깨 돌리기" } }
        // Ending the first video moves the player to the second exercise.
        endVideo(player)
        Drive.waitFor { title().takeIf { it == "팔 뻗기" } }
        // Leaving early asks whether to stop; carrying on keeps the player.
        player.onBackPressed()
        val leave = ShadowDialog.getLatestDialog() as ExerciseFinishDialog
        assertTrue(leave.findViewById<TextView>(R.id.tv_exercise_finish_content).text.contains("운동을 그만하시겠어요?"))
        // Continuing closes the dialog and keeps the player on 팔 뻗기, whose video is ended next.
        leave.findViewById<View>(R.id.btn_exercise_finish_continue).performClick()
        endVideo(player)
        Drive.waitFor { title().takeIf { it == "걷기" } }
        endVideo(player)
        // Ending the third and last video shows the complete dialog instead of another title.
        val done = Drive.waitFor { ShadowDialog.getLatestDialog() as? ExerciseCompleteDialog }
        done.findViewById<View>(R.id.btn_exercise_finish_continue).performClick()
        // The dialog's continue button finishes the player with RESULT_OK and category 30 in the
        // result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
        assertEquals(30, shadowOf(player).resultIntent.getIntExtra("category", -1))
    }

    /** The stand-in player plays nothing: the video ends when its listener is told so, as the YouTube player would. */
    private fun endVideo(player: Activity) {
        val view = player.findViewById<View>(R.id.youtube_view)
        // Reads the private field player off the view, then stateListener off that object, by
        // reflection. Renaming either field makes getDeclaredField throw NoSuchFieldException.
        val youTube = view.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(view)
        val listener = youTube.javaClass.getDeclaredField("stateListener").apply { isAccessible = true }.get(youTube)
        (listener as YouTubePlayer.PlayerStateChangeListener).onVideoEnded()
    }
}
