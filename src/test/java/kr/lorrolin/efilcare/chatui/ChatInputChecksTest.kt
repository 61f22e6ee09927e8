/*
 * Two record-chat tests for typed input. One types four wrong pressure values and checks that each
 * gets the refusal string, then types 150 and 100 and checks the out-of-range reply and the saved
 * record. The other types a food name piece by piece and checks that the suggestion list follows
 * the text.
 */
package kr.lorrolin.efilcare.chatui

import android.widget.EditText
import android.widget.ListView
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.data.remote.model.response.FoodList
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the chat accepts when a value is typed: the item's pattern, then the server's check of the pressure. */
@RunWith(RobolectricTestRunner::class)
class ChatInputChecksTest {
    @Test fun typedPressureIsCheckedThenRecorded() {
        val main = Drive.signIn(Drive.newUser("surveyYN" to "Y")) as MainActivity
        val chat = Chat.openRecord(main, 52)
        Chat.pick(chat, "직접 입력하기")
        val refused = chat.getString(R.string.ecw_ask_007_10)
        // The values cover too small, too large, non-numeric, and both numbers in one entry.
        for ((i, wrong) in listOf("9", "1500", "12a", "120/80").withIndex()) {
            Chat.type(chat, wrong)
            // After the i-th wrong value the refusal must appear exactly i+1 times, so each
            // attempt adds exactly one refusal bubble.
            Drive.waitFor { Chat.messages(chat).count { it == refused }.takeIf { it == i + 1 } }
        }
        Chat.type(chat, "150")
        Chat.said(chat, "아래 혈압")
        Chat.type(chat, "100")
        Chat.said(chat, "혈압 150/100 은(는) 정상 범위를 벗어났어요")
        Chat.said(chat, "혈압을 기록했어요")
        Chat.tap(chat, "홈으로")
        // The two valid values add no refusal, so the count stays at four.
        assertEquals(4, Chat.messages(chat).count { it == refused })
    }

    @Test fun suggestionsFollowTheFoodBeingTyped() {
        val main = Drive.signIn(Drive.newUser("surveyYN" to "Y")) as MainActivity
        val chat = Chat.openRecord(main, 21)
        Chat.pick(chat, "점심")
        val input = Drive.waitFor { chat.findViewById<EditText>(R.id.et_input).takeIf { it.isShown } }
        val suggestions = chat.findViewById<ListView>(R.id.lv_food).adapter
        fun foods() = (0 until suggestions.count).mapNotNull { (suggestions.getItem(it) as? FoodList)?.name }
        input.append("현미")
        Drive.waitFor { foods().takeIf { "현미밥" in it } }
        // After this append the list is empty at once. It then fills again with a match for the
        // new text, 사과.
        input.append("밥 #사")
        assertEquals(emptyList<String>(), foods())
        Drive.waitFor { foods().takeIf { "사과" in it } }
    }
}
