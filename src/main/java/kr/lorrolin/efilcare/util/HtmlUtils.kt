/*
 * Turns server HTML into Spanned using the legacy mode, and fromHtml forwards to toSpanned
 * unchanged.
 */
package kr.lorrolin.efilcare.util

import android.text.Html
import android.text.Spanned

object HtmlUtils {
    /** Server text with HTML tags (<b>, <br>, <font>) as styled text; null reads as empty. */
    @JvmStatic
    fun toSpanned(html: String?): Spanned = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun fromHtml(html: String?): Spanned = toSpanned(html)
}
