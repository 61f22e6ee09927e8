/*
 * Uses Android's Patterns.WEB_URL to pull every address out of a text or to test a single string.
 */
package kr.lorrolin.efilcare.opengraph

import android.util.Patterns

/** Finds and checks web addresses in typed or pasted text (scheme optional, as Linkify's WEB_URLS). */
object UrlUtils {
    /**
     * Matches come in text order; a text with no match gives an empty list.
     */
    fun extractUrls(text: String): List<String> =
        Patterns.WEB_URL.toRegex().findAll(text).map { it.value }.toList()

    /**
     * The string is trimmed, then the whole of it must match, so text around an address fails.
     */
    fun isValidUrl(url: String): Boolean = Patterns.WEB_URL.matcher(url.trim()).matches()
}
