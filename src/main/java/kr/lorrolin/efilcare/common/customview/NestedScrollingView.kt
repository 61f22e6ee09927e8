package kr.lorrolin.efilcare.common.customview

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * The comment screen's scroll container (activity_comment): a NestedScrollView, so the comment
 * list laid out in full inside it scrolls with the header, and the screen can scroll it to a row.
 */
class NestedScrollingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs)
