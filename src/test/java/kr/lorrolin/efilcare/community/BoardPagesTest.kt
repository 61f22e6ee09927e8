package kr.lorrolin.efilcare.community

import android.view.View
import android.widget.Button
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BoardPagesTest {
    @Test fun thirtyOnePostsMakeTwoPagesAndTheNewestShowsItsImageCount() {
        val other = Drive.newUser()
        val run = System.nanoTime()
        (1..31).forEach { Board.post(other, "page $run-$it", images = if (it == 31) 2 else 0) }
        val board = Board.open(Drive.newUser())

        val newest = Board.row(board, "page $run-31")
        assertEquals("+2", Board.text(newest, R.id.iv_post_cnt))
        assertEquals(board.findViewById<View>(R.id.community_recyclerview).width, newest.width)
        val page2 = board.findViewById<Button>(R.id.btn_community_page_2)
        assertEquals(View.VISIBLE, page2.visibility)
        page2.performClick()
        Board.row(board, "page $run-1")
        assertTrue(board.findViewById<Button>(R.id.btn_community_page_left).isEnabled)
    }
}
