/*
 * Seeds a post that another user likes once and replies to eleven times, then signs in as the
 * writer and checks the alarm list. The list first shows ten alarms, and the more button on the
 * last row loads the remaining two. The test then taps rows to check that each one opens the right
 * screen for the post.
 */
package kr.lorrolin.efilcare.main

import android.widget.ListView
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.community.comment.CommentActivity
import kr.lorrolin.efilcare.community.sympathy.SympathyActivity
import kr.lorrolin.efilcare.data.remote.model.response.PushLogResponse
import kr.lorrolin.efilcare.main.alarm.AlarmActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmListPagingTest {
    @Test fun alarmsPageByTenAndEachRowOpensItsPost() {
        val writer = StandInUser()
        writer.post("첫 글")
        val post = writer.post("둘째 글")
        val reader = StandInUser()
        // One like plus eleven replies gives the writer twelve alarms, more than one page of ten.
        reader.care("PUT", "community/like", mapOf("communityIdx" to post, "likeType" to 1, "status" to 1))
        repeat(11) { reader.care("POST", "community/reply", mapOf("communityIdx" to post, "content" to "댓글 $it")) }

        val main = Drive.signIn(writer.userId)
        main.findViewById<android.view.View>(R.id.btn_alarm).performClick()
        val alarms = Robolectric.buildActivity(AlarmActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = alarms.findViewById<ListView>(R.id.lv_alarm)
        fun items() = rows(list).mapNotNull { it.tag as? PushLogResponse.List }
        // Only rows tagged with a PushLogResponse.List are counted, so the row holding the more
        // button is left out.
        Drive.waitFor { items().takeIf { it.size == 10 } }
        rows(list).last().findViewById<android.view.View>(R.id.btn_alarm_more).performClick()
        val all = Drive.waitFor { items().takeIf { it.size == 12 } }
        // Newest first: all eleven replies came after the like, so the sympathy alarm is the
        // twelfth row.
        assertEquals(List(11) { "reply" } + "sympathy", all.map { it.subType })

        // The sympathy (the last row) and a reply open the screens of the post they are about.
        rows(list).first { (it.tag as? PushLogResponse.List)?.subType == "sympathy" }.performClick()
        shadowOf(alarms).nextStartedActivity.let {
            assertEquals(SympathyActivity::class.java.name, it.component!!.className)
            assertEquals(post, it.getIntExtra("idx", -1))
        }
        // The first row is the newest reply alarm, so it opens CommentActivity for the same post.
        rows(list).first().performClick()
        shadowOf(alarms).nextStartedActivity.let {
            assertEquals(CommentActivity::class.java.name, it.component!!.className)
            assertEquals(post, it.getIntExtra("idx", -1))
        }
    }
}
