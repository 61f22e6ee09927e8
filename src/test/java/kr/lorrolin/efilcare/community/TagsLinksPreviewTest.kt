package kr.lorrolin.efilcare.community

import android.app.Activity
import android.text.SpannableString
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kr.lorrolin.efilcare.BuildConfig
import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.StandInServers
import kr.lorrolin.efilcare.config.TagUtils
import kr.lorrolin.efilcare.opengraph.OpenGraphHelper
import kr.lorrolin.efilcare.opengraph.OpenGraphParser
import kr.lorrolin.efilcare.opengraph.OpenGraphTagData
import kr.lorrolin.efilcare.opengraph.UrlUtils
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** What the detail's tag and link spans, the link dialog and the link previews rest on. */
@RunWith(RobolectricTestRunner::class)
class TagsLinksPreviewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun tags(text: String) = TagUtils.matchTags(SpannableString(text)).let { m -> generateSequence { if (m.find()) m.group() else null }.toList() }

    private fun links(text: String) = OpenGraphHelper.binder.linkifyText(activity, TextView(activity).apply { setText(text) })
        .let { s -> s.getSpans(0, s.length, CommunityLinkSpan::class.java).map { it.url } }

    private fun parse(html: String): OpenGraphTagData? {
        var data: OpenGraphTagData? = null
        OpenGraphParser.Companion.parse(html.toResponseBody()) { data = it; Unit }
        return data
    }

    /** The preview item built for [url], once it has left its loading state. */
    private fun preview(url: String): View {
        StandInServers.start()
        val box = LinearLayout(activity)
        OpenGraphHelper.binder.inflate(activity, box, url, false, {}, { _, _, _ -> }, {})
        return Drive.waitFor { box.getChildAt(0).takeIf { it.findViewById<View>(R.id.open_graph_loading).visibility == View.GONE } }
    }

    @Test fun tagsStopAtSpacesAndPunctuationAndKeepEmoji() {
        assertEquals(listOf("#산책", "#a", "#b2"), tags("오늘도 #산책 했어요 #a,#b2."))
        assertEquals(listOf("#기분😀"), tags("#기분😀 좋아"))
    }

    @Test fun linksAreFoundWithOrWithoutSchemeButNotInMailAddresses() {
        assertEquals(listOf("http://example.com", "https://a.example/b?c=1"), links("보세요 example.com 그리고 https://a.example/b?c=1 끝"))
        assertEquals(emptyList<String>(), links("메일 me@mail.example 로"))
    }

    @Test fun theLinkDialogTakesAddressesWithPortsAndPicksThemOutOfPastedText() {
        assertTrue(UrlUtils.isValidUrl(BuildConfig.STUB_SERVER_URL + "og/campaign"))
        assertFalse(UrlUtils.isValidUrl("그냥 글"))
        assertEquals(listOf("www.example.com/a"), UrlUtils.extractUrls("여기 www.example.com/a 참고"))
    }

    @Test fun thePreviewTakesThePagesOgTagsTheLastOfEachWinning() {
        val data = parse("<head><meta property=\"og:title\" content=\"하나\"><meta property=\"og:title\" content=\"둘\">" +
            "<meta property=\"og:description\" content=\"설명\"><meta name=\"og:image\" content=\"x.png\"></head>")!!
        assertEquals(listOf("둘", "설명", ""), listOf(data.title, data.description, data.image))
        assertNull(parse("<head><title>태그 없음</title><meta name=\"description\" content=\"설명\"></head>"))
    }

    @Test fun aPageShowsItsTagsAndAFailedOneItsAddressAlone() {
        val page = BuildConfig.STUB_SERVER_URL + "og/campaign"
        val shown = preview(page)
        assertEquals(listOf("겨울 건강 캠페인", "매일 걷고 기록해요.", page), listOf(R.id.link_tile, R.id.link_contents, R.id.link_org).map { Board.text(shown, it) })
        assertEquals(View.GONE, shown.findViewById<View>(R.id.link_img).visibility)
        val missing = BuildConfig.STUB_SERVER_URL + "og/missing"
        val failed = preview(missing)
        assertEquals(View.VISIBLE, failed.findViewById<View>(R.id.open_graph_none).visibility)
        assertEquals(missing, Board.text(failed.findViewById(R.id.open_graph_none), R.id.link_org))
    }
}
