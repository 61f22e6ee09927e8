package kr.lorrolin.efilcare.config

import org.junit.Assert.assertEquals
import org.junit.Test

class TagUtilsTest {
    @Test fun extractsTagsSplitOnlyBySpacesAndNewlines() {
        assertEquals(listOf("운동", "a,#b"), TagUtils.extractTags("오늘 #운동\n#a,#b 끝"))
    }

    @Test fun boldsEachTagAndKeepsPercentSigns() {
        assertEquals("<b>#걷기</b> 50% <b>#diet</b>", TagUtils.formatTagComment("#걷기 50% #diet"))
    }
}
