package kr.lorrolin.efilcare.community

import android.content.Intent
import android.view.View
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PostMenuTest {
    @Test fun sharesDeletesOwnPostAndReportsAnothers() {
        val me = Drive.newUser(); val other = Drive.newUser(); val run = System.nanoTime()
        Board.post(other, "theirs $run")
        Board.post(me, "mine $run", "내 글의 내용입니다")
        val board = Board.open(me)

        Board.menu(Board.row(board, "mine $run"), R.id.menu_01)
        val chooser = Drive.waitFor { shadowOf(board).nextStartedActivity }
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.startsWith("mine $run".take(15) + "...\n내 글의 내용입니다\n") && shared.contains("/og/post"))

        Board.menu(Board.row(board, "mine $run"), R.id.menu_03)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        Drive.waitFor { board.getString(R.string.community_post_delete).takeIf { it == ShadowToast.getTextOfLatestToast() } }
        Drive.waitFor { Board.rows(board.findViewById(R.id.community_recyclerview)).none { Board.text(it, R.id.tv_post_title) == "mine $run" }.takeIf { it } }

        Board.menu(Board.row(board, "theirs $run"), R.id.menu_04)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.comment_spam).performClick()
        Drive.waitFor { board.getString(R.string.community_post_notify).takeIf { it == ShadowToast.getTextOfLatestToast() } }
    }
}
