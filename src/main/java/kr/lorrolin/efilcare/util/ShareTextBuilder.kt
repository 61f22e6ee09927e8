/*
 * Builds the text to share from a TextView's selection, followed by a source line and a link line.
 */
package kr.lorrolin.efilcare.util

import android.widget.TextView

object ShareTextBuilder {
    /** The text selected in contentView (all of it when nothing is selected), then its source: title, author, app, link. */
    @JvmStatic
    fun buildShareText(contentView: TextView, nickname: CharSequence, title: CharSequence, appName: String, url: String): String {
        val text = contentView.text
        val start = minOf(contentView.selectionStart, contentView.selectionEnd)
        val end = maxOf(contentView.selectionStart, contentView.selectionEnd)
        // The ends are ordered first because selectionStart can exceed selectionEnd, so 5..2
        // shares characters 2 to 4. No selection (-1) or an empty one shares the whole text.
        val selected = if (start in 0 until end) text.subSequence(start, end) else text
        return "$selected\n\n$title - $nickname ($appName)\n$url"
    }
}
