package kr.lorrolin.efilcare.community

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.community.detail.CommunityDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    @Test fun detailShowsThePostTakesACheerAndItsComments() {
        val title = "detail ${System.nanoTime()}"
        Board.post(Drive.newUser(), title, "오늘도 #산책 했어요")
        val board = Board.open(Drive.newUser("nickname" to "댓글러"))
        Board.row(board, title).findViewById<View>(R.id.tv_post_title).performClick()
        val detail = Board.next<CommunityDetailActivity>(board)
        Drive.waitFor { title.takeIf { Board.text(detail.window.decorView, R.id.tv_community_title) == it } }
        assertEquals("오늘도 #산책 했어요", Board.text(detail.window.decorView, R.id.tv_community_content))

        detail.findViewById<View>(R.id.cb_post_cheer).performClick()
        assertEquals("1", Board.text(detail.window.decorView, R.id.tv_post_cheer))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        detail.findViewById<View>(R.id.ll_cheer).performClick()
        val cheers = Board.next<Activity>(detail)
        Drive.waitFor { "1".takeIf { Board.text(cheers.window.decorView, R.id.cheer_count) == it } }

        detail.findViewById<View>(R.id.comment_btn).performClick()
        val comments = Board.next<Activity>(detail)
        assertFalse(comments.findViewById<Button>(R.id.btn_submit_from_input).isEnabled)
        comments.findViewById<EditText>(R.id.et_input).setText("힘내세요")
        comments.findViewById<Button>(R.id.btn_submit_from_input).performClick()
        Drive.waitFor { Board.rows(comments.findViewById(R.id.comment_recycler_view)).firstOrNull { Board.text(it, R.id.tv_comment_item_content) == "힘내세요" } }
    }
}
