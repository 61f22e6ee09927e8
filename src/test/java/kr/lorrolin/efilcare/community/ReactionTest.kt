package kr.lorrolin.efilcare.community

import android.app.Activity
import android.view.View
import android.widget.TextView
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReactionTest {
    /** Whom the list screen behind [layout] in the post's row names, once it has loaded. */
    private fun names(board: Activity, title: String, layout: Int, list: Int, name: Int): List<String> {
        Board.row(board, title).findViewById<View>(layout).performClick()
        val screen = Board.next<Activity>(board)
        Drive.waitFor { title.takeIf { Board.text(screen.window.decorView, R.id.cheer_top_txt) == title } }
        return Board.rows(screen.findViewById(list)).map { Board.text(it, name) }
    }

    @Test fun sympathyAndCheerAreAddedAndRemovedFromTheList() {
        val title = "reaction ${System.nanoTime()}"
        Board.post(Drive.newUser(), title)
        val board = Board.open(Drive.newUser("nickname" to "응원하는이"))
        for ((box, count, layout, list, name) in listOf(
            listOf(R.id.cb_post_sympathy, R.id.tv_post_sympathy, R.id.ll_sympathy, R.id.sympathy_recycler_view, R.id.tv_sympathy_id),
            listOf(R.id.cb_post_cheer, R.id.tv_post_cheer, R.id.ll_cheer, R.id.cheering_recycler_view, R.id.tv_cheering_id))) {
            Board.row(board, title).findViewById<TextView>(box).performClick()
            assertEquals("1", Board.text(Board.row(board, title), count))
            assertEquals(listOf("응원하는이"), names(board, title, layout, list, name))
            Board.row(board, title).findViewById<TextView>(box).performClick()
            assertEquals("0", Board.text(Board.row(board, title), count))
            assertEquals(emptyList<String>(), names(board, title, layout, list, name))
        }
    }
}
