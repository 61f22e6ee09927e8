/*
 * Drives the community search screen from the board's search button. A post is made whose body
 * carries a hashtag built from a run stamp. The search screen is then fed an empty word, the
 * stamp, the hashtag, a word nothing matches, and the stamp again with no network. Each non-empty
 * submit starts a new results screen, picked up with Board.next from the search screen. The empty
 * word only raises a toast showing the search bar's hint.
 */
package kr.lorrolin.efilcare.community

import android.app.Activity
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /** Types [word] on the search screen and submits it. */
    private fun submit(search: Activity, word: String) {
        search.findViewById<EditText>(R.id.et_community_search).setText(word)
        search.findViewById<View>(R.id.btn_community_search_detail).performClick()
    }

    @Test fun findsByWordAndTagRefusesAnEmptyWordAndSaysWhenNothingIsFound() {
        // Base 36 shortens the stamp to lowercase letters and digits; for example, 255 becomes
        // "73".
        val run = System.nanoTime().toString(36)
        val title = "검색 $run"
        Board.post(Drive.newUser(), title, "오늘은 #태그$run 달리기")
        val board = Board.open(Drive.newUser())
        board.findViewById<View>(R.id.btn_community_search).performClick()
        val search = Board.next<Activity>(board)

        submit(search, "")
        assertEquals(search.getString(R.string.community_search_bar_hint), ShadowToast.getTextOfLatestToast())
        for (word in listOf(run, "#태그$run")) {
            submit(search, word)
            Board.row(Board.next(search), title)
        }
        submit(search, "없는말$run")
        val none = Board.next<Activity>(search)
        // takeIf gives null while the no-results layout is hidden, so the wait lasts until the
        // results screen has shown it.
        val empty = Drive.waitFor { none.findViewById<View>(R.id.layout_search_null).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("없는말${run}에 대한 검색 결과가 없습니다.", Board.text(empty, R.id.tv_search_null))

        // Offline, the results screen asks to check the connection, not the server.
        shadowOf(search.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The search screen stays open, so the same stamp that found the post is submitted again,
        // now with no active network.
        submit(search, run)
        val offline = Board.next<Activity>(search)
        assertEquals(View.VISIBLE to View.GONE, offline.findViewById<View>(R.id.layout_network_check).visibility to offline.findViewById<View>(R.id.layout_server_check).visibility)
    }
}
