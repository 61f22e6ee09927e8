/*
 * Finds hashtags in text and renders them in bold, either as Android spans or as HTML <b> markup,
 * and splits tag strings into bare tag names. The matchers and boldTags share one pattern of
 * Hangul syllables, jamo, Latin letters, digits and UTF-16 surrogate units. formatTagComment uses
 * a narrower pattern without the surrogate range.
 */
package kr.lorrolin.efilcare.config

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

object TagUtils {
    // 이모지를 포함한 정규식 적용
    fun matchTags(contents: SpannableString): Matcher {
        // 언어팩: 한글(\uAC00-\uD7A3) 영문(a-zA-Z) 숫자(0-9) 한글자모(\u314F-\u3163\u3131-\u314E)
        return Pattern.compile("#([0-9a-zA-Z가-힣ㅏ-ㅣㄱ-ㅎ]|[\\uD83C-\\uDBFF\\uDC00-\\uDFFF])*(?!;)").matcher(contents)
    }

    /**
     * Because the character group is starred, a bare "#" also matches, as a zero-length tag.
     */
    fun createTagMatcher(contents: String): Matcher {
        return Pattern.compile("#([0-9a-zA-Z가-힣ㅏ-ㅣㄱ-ㅎ]|[\\uD83C-\\uDBFF\\uDC00-\\uDFFF])*(?!;)").matcher(contents)
    }

    // Tag String 을 배열을 리턴한다.
    // #newtag #one 태그를 [newtag, one] 으로 리턴한다.
    fun extractTags(hashStr: String): List<String> {
        // For "#newtag #one" the words become [newtag, one], and words without a leading "#" are
        // skipped. tagCount always equals the list size, so each name is appended in order.
        val words = hashStr.split(" ", "\n")
        val tagList: MutableList<String> = ArrayList()
        var tagCount = 0
        for (word in words) {
            if (word.startsWith("#")) {
                if (word.length > 0) {
                    tagList.add(tagCount++, word.substring(1, word.length))
                } else {
                    tagCount++
                }
            }
        }
        return tagList
    }

    @JvmStatic
    fun formatTagComment(hashStr: String): String {
        var comment = hashStr
        val pattern = Pattern.compile("#([0-9a-zA-Z가-힣ㅏ-ㅣㄱ-ㅎ]*)")
        try {
            // Percent signs are hidden first so that the later String.format treats only the
            // inserted %s as placeholders. For example, "#a 10%" becomes "%s 10<PercentTag>", then
            // "<b>#a</b> 10%".
            val m = pattern.matcher(hashStr.replace("%", "<PercentTag>"))
            val imgList: MutableList<String> = ArrayList()
            while (m.find()) {
                val txt = "<b>${m.group()}</b>"
                imgList.add(txt)
            }
            val resultComment = m.replaceAll("%s")
            val formatted = String.format(resultComment, *imgList.toTypedArray())
            comment = formatted.replace("<PercentTag>", "%")
        } catch (e: Exception) {
            // 실패하면 원문을 그대로 리턴한다.
        }
        return comment
    }

    fun boldTags(contents: String): SpannableString {
        val spannableStr = SpannableString(contents)
        val matcher = createTagMatcher(contents)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            spannableStr.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableStr
    }
}
