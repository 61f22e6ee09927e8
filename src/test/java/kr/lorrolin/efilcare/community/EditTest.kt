/*
 * Checks that a user can edit their own post. It posts under a new user, opens the board and picks
 * item menu_02 from that row's menu. It waits for the write screen to load the old title, changes
 * the title and uploads, then expects the board to list the new title once it comes back.
 */
package kr.lorrolin.efilcare.community

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditTest {
    @Test fun editsOwnPostFromTheBoardMenu() {
        // The nanosecond stamp makes each run's titles unique, so Board.row matches this run's
        // post and not a row with the same text left by another run.
        val me = Drive.newUser(); val run = System.nanoTime()
        Board.post(me, "before $run", "고치기 전")
        val board = Board.open(me)
        Board.menu(Board.row(board, "before $run"), R.id.menu_02)
        val write = Board.next<Activity>(board)
        val title = write.findViewById<EditText>(R.id.community_title_et)
        Drive.waitFor { title.text.toString().takeIf { it == "before $run" } }
        assertFalse(write.findViewById<CheckBox>(R.id.cb_freenote).isChecked)
        title.setText("after $run")
        write.findViewById<View>(R.id.community_write_upload_postBtn).performClick()
        Drive.waitFor { write.isFinishing.takeIf { it } }
        Board.comeBack(board)
        Board.row(board, "after $run")
    }
}
