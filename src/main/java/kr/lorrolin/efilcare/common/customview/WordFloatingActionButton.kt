/*
 * Draws a word on a FloatingActionButton by painting its content description in white, centred
 * over what the superclass has already drawn.
 */
package kr.lorrolin.efilcare.common.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * A floating action button that writes its content description over its placeholder art, so the
 * word shows, and hides and shows with the button (a view laid over it would stay when it hides).
 */
class WordFloatingActionButton(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        // Sets 12sp in pixels, so the text follows the user's font scale.
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val word = contentDescription ?: return
        // The baseline sits at (height − ascent − descent) / 2, which centres the glyphs
        // vertically. Example: height 56, ascent −11 and descent 3 give 32.
        canvas.drawText(word.toString(), width / 2f, (height - paint.ascent() - paint.descent()) / 2, paint)
    }
}
