/*
 * Draws a horizontal bar graph of two to four coloured segments, highlights one segment and places
 * a cursor inside it. Attributes are read first by setTypedArray, then onFinishInflate binds the
 * child views and applies the stored counts, colours and legends. Each segment is a LinearLayout
 * whose child 0 is the bar image and child 1 is the legend text. After the first layout pass, the
 * cursor's start margin is recomputed from the view width, the selected index and the ratio.
 */
package kr.lorrolin.efilcare.common.customview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import java.util.HashMap

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.StyleableAttrs
import kr.lorrolin.efilcare.util.DensityUtil

class ScaleBarGraph : RelativeLayout {

    /**
     * Bound in onFinishInflate; every method that touches these views must run after that call, or
     * the lateinit access throws.
     */
    lateinit var container: LinearLayout
    lateinit var item0: LinearLayout
    lateinit var item1: LinearLayout
    lateinit var item2: LinearLayout
    lateinit var item3: LinearLayout
    lateinit var cursor: LinearLayout

    /**
     * Bar images used by onFinishInflate: rightRes for whichever segment is the last visible one,
     * midRes for inner segments.
     */
    val midRes      = R.drawable.bar_graph_base_mid
    val rightRes    = R.drawable.bar_graph_base_right

    /**
     * Selected segment; setCursor multiplies it by the segment width, so 0 puts the cursor in the
     * first segment.
     */
    var idx             = 0
    /**
     * Fraction of the selected segment's width at which the cursor sits; 0 is its start and 0.5
     * its middle.
     */
    private var ratio           = 0F

    /**
     * Number of segments, default 2; it is the divisor in setCursor, so it must not be zero.
     */
    var itemMax         = 0
    /**
     * Visibility values for the four segments; 0 equals View.VISIBLE, and only view2 and view3 are
     * changed by setTypedArray.
     */
    var view0           = 0
    var view1           = 0
    var view2           = 0
    var view3           = 0

    /**
     * Tint for bars and text colour for legends that are not selected.
     */
    var disableColor    = Color.parseColor("#ededed")
    var disableTextColor= Color.parseColor("#cbcbcb")
    var itemColor0      = 0
    var itemColor1      = 0
    var itemColor2      = 0
    var itemColor3      = 0
    var itemIdx         = 0
    var itemPos         = 0F
    /**
     * Each constructor calls setTypedArray, which replaces these values, so an unset legend
     * attribute leaves null.
     */
    var itemLegend0: String?    = "표준"
    var itemLegend1: String?    = "표준"
    var itemLegend2: String?    = "표준"
    var itemLegend3: String?    = "표준"

    /**
     * Created lazily on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A null result is stored too, but get returns null for it, so that id is searched again on
     * the next call.
     */
    private fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view: View? = cache.get(id)
        if (view == null) {
            view = findViewById(id)
            cache.put(id, view)
        }
        return view
    }

    /**
     * Without attrs the styleable defaults are read, and the children are set up here because
     * the framework does not call onFinishInflate for a view created in code.
     */
    constructor(context: Context) : super(context) {
        // The layout must be inflated before onFinishInflate looks up its children.
        inflateLayout(context)
        setTypedArray(context.obtainStyledAttributes(null, StyleableAttrs.ScaleBarGraph))
        onFinishInflate()
    }

    /**
     * Attributes are read before the framework calls onFinishInflate for XML-inflated views, so
     * fields are set when the children are bound.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
        readAttributes(context, attrs, defStyleAttr)
    }

    /**
     * The one-shot listener waits for a layout pass so that width is measured, then moves the
     * cursor using the current idx and ratio. setRatio does not move the cursor, so call this
     * afterwards.
     */
    fun scheduleCursorUpdate() {
        viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                setCursor(width)

                // Removing itself keeps later layout passes from resetting a margin set through
                // setPosition.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        item0 = findCachedView(ViewIds.bar_graph_item_0) as LinearLayout
        item1 = findCachedView(ViewIds.bar_graph_item_1) as LinearLayout
        item2 = findCachedView(ViewIds.bar_graph_item_2) as LinearLayout
        item3 = findCachedView(ViewIds.bar_graph_item_3) as LinearLayout
        container = findCachedView(ViewIds.ll_graph_container) as LinearLayout
        cursor = findCachedView(ViewIds.bar_graph_cursor) as LinearLayout

        // itemMax 3 gives view2 visible and view3 GONE.
        item0.visibility = view0
        item1.visibility = view1
        item2.visibility = view2
        item3.visibility = view3

        // 항목 개수에 따라 오른쪽 끝 이미지 또는 중간 이미지 사용
        if (itemMax < 4) (item2.getChildAt(0) as ImageView).setImageResource(rightRes)
        else (item2.getChildAt(0) as ImageView).setImageResource(midRes)
        // With itemMax 3, item2 gets the right-end image and item1 the middle one; with itemMax 2,
        // item1 gets the right end and item2 is hidden.
        if (itemMax < 3) (item1.getChildAt(0) as ImageView).setImageResource(rightRes)
        else (item1.getChildAt(0) as ImageView).setImageResource(midRes)

        (item0.getChildAt(1) as TextView).text = itemLegend0
        (item1.getChildAt(1) as TextView).text = itemLegend1
        (item2.getChildAt(1) as TextView).text = itemLegend2
        (item3.getChildAt(1) as TextView).text = itemLegend3

        // Sets idx as well, which setCursor needs later.
        setEnableItem(itemIdx)

        // Initial cursor offset in pixels from the position attribute; the scheduled update
        // overwrites it after layout.
        val param = cursor.layoutParams as RelativeLayout.LayoutParams
        param.marginStart = itemPos.toInt()
        cursor.layoutParams = param

        scheduleCursorUpdate()
    }

    /**
     * clearSelection first resets every segment to the disabled tint and plain text. Then for 0..3
     * the chosen bar gets its own colour and its legend turns bold. Any other value hides the
     * cursor but is still stored in idx.
     */
    fun setEnableItem(i: Int) {
        idx = i
        clearSelection()
        cursor.visibility = View.VISIBLE
        when(i) {
            0 -> {
                (item0.getChildAt(0) as ImageView).setColorFilter(itemColor0)
                (item1.getChildAt(0) as ImageView).setColorFilter(disableColor)
                (item2.getChildAt(0) as ImageView).setColorFilter(disableColor)
                (item3.getChildAt(0) as ImageView).setColorFilter(disableColor)

                val view = item0.getChildAt(1) as TextView
                view.setTextColor(itemColor0)
                view.setTypeface(view.typeface, Typeface.BOLD)

                (item1.getChildAt(1) as TextView).setTextColor(disableTextColor)
                (item2.getChildAt(1) as TextView).setTextColor(disableTextColor)
                (item3.getChildAt(1) as TextView).setTextColor(disableTextColor)
            }
            1 -> {
                (item1.getChildAt(0) as ImageView).setColorFilter(itemColor1)
                (item0.getChildAt(0) as ImageView).setColorFilter(disableColor)
                (item2.getChildAt(0) as ImageView).setColorFilter(disableColor)
                (item3.getChildAt(0) as ImageView).setColorFilter(disableColor)

                val view = item1.getChildAt(1) as TextView
                view.setTextColor(itemColor1)
                view.setTypeface(view.typeface, Typeface.BOLD)

                (item0.getChildAt(1) as TextView).setTextColor(disableTextColor)
                (item2.getChildAt(1) as TextView).setTextColor(disableTextColor)
                (item3.getChildAt(1) as TextView).setTextColor(disableTextColor)
            }
            2 -> {
                (item2.getChildAt(0) as ImageView).setColorFilter(itemColor2)
                (item0.getChildAt(0) as ImageView).setColorFilter(disableColor)
                (item1.getChildAt(0) as ImageView).setColorFilter(disableColor)
                (item3.getChildAt(0) as ImageView).setColorFilter(disableColor)

                val view = item2.getChildAt(1) as TextView
                view.setTextColor(itemColor2)
                view.setTypeface(view.typeface, Typeface.BOLD)

                (item0.getChildAt(1) as TextView).setTextColor(disableTextColor)
                (item1.getChildAt(1) as TextView).setTextColor(disableTextColor)
                (item3.getChildAt(1) as TextView).setTextColor(disableTextColor)
            }
            3 -> {
                (item3.getChildAt(0) as ImageView).setColorFilter(itemColor3)
                (item0.getChildAt(0) as ImageView).setColorFilter(disableColor)
                (item1.getChildAt(0) as ImageView).setColorFilter(disableColor)
                (item2.getChildAt(0) as ImageView).setColorFilter(disableColor)

                val view = item3.getChildAt(1) as TextView
                view.setTextColor(itemColor3)
                view.setTypeface(view.typeface, Typeface.BOLD)

                (item0.getChildAt(1) as TextView).setTextColor(disableTextColor)
                (item1.getChildAt(1) as TextView).setTextColor(disableTextColor)
                (item2.getChildAt(1) as TextView).setTextColor(disableTextColor)
            }
            else -> {
                // Leaves all four segments disabled.
                clearSelection()
                cursor.visibility = View.GONE
            }
        }
    }

    /**
     * The value is truncated and applied as a start margin in pixels, for example 487.5 becomes
     * 487.
     */
    fun setPosition(dp: Float) {
        val param = cursor.layoutParams as RelativeLayout.LayoutParams

        var offsetMargin = dp

        param.marginStart = offsetMargin.toInt()
        cursor.layoutParams = param
    }

    /**
     * Takes effect on the next setCursor, through scheduleCursorUpdate.
     */
    fun setRatio(ratio: Float) {
        this.ratio = ratio
    }

    /**
     * Reads the ScaleBarGraph attributes by index: 11 feeds itemMax, 6 itemIdx, 1–4 the segment
     * colours, 0 the cursor position and 7–10 the legends. It must run before onFinishInflate.
     */
    fun setTypedArray(arr: TypedArray) {
        // ScaleBarGraph styleable 속성 인덱스
        itemMax = arr.getInt(11, 2)
        itemIdx = arr.getInt(6, 0)

        // Segments past itemMax are hidden; item0 and item1 always stay visible.
        view2 = if (itemMax < 3) View.GONE else 0
        view3 = if (itemMax < 4) View.GONE else 0

        itemColor0 = arr.getColor(1, 0)
        itemColor1 = arr.getColor(2, 0)
        itemColor2 = arr.getColor(3, 0)
        itemColor3 = arr.getColor(4, 0)
        // getDimension already returns pixels, which is what onFinishInflate uses as the margin.
        itemPos    = arr.getDimension(0, 0F)

        itemLegend0    = arr.getString(7)
        itemLegend1    = arr.getString(8)
        itemLegend2    = arr.getString(9)
        itemLegend3    = arr.getString(10)

        // The array cannot be used after recycling, so each caller passes a freshly obtained one.
        arr.recycle()
    }

    // 선택된 구간 안에서 ratio 위치로 커서 이동 (커서 폭 8dp의 절반만큼 보정)
    private fun setCursor(containerWidth: Int) {
        // The width is divided as integers first: 1000 px over 3 segments gives 333.
        val interval = (containerWidth / itemMax).toFloat()
        // With idx 1, ratio 0.5 and a cursor half-width of 12 px: 333 + 166.5 − 12 = 487.5.
        // Subtracting the half-width centres the cursor on the point.
        val dp       = interval * idx + interval * ratio - DensityUtil.dpToPx(8F, context) / 2F
        setPosition((dp))
    }

    /**
     * The layout is attached to this view, which becomes the parent of the graph's children.
     */
    fun inflateLayout(context: Context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_scale_result_bar_graph, this)
    }

    fun readAttributes(context: Context, attrs: AttributeSet) {
        // No default style is applied here; the three-argument overload passes defStyle.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ScaleBarGraph)
        setTypedArray(typedArray)
    }

    fun readAttributes(context: Context, attrs: AttributeSet, defStyle: Int) {
        // defStyle supplies attribute values that the XML leaves unset.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ScaleBarGraph, defStyle, 0)
        setTypedArray(typedArray)
    }

    /**
     * Also replaces each legend's typeface with the default one, so a bold set by setEnableItem is
     * undone.
     */
    fun clearSelection() {
        (item0.getChildAt(0) as ImageView).setColorFilter(disableColor)
        (item1.getChildAt(0) as ImageView).setColorFilter(disableColor)
        (item2.getChildAt(0) as ImageView).setColorFilter(disableColor)
        (item3.getChildAt(0) as ImageView).setColorFilter(disableColor)

        (item0.getChildAt(1) as TextView).run { setTextColor(disableTextColor); setTypeface(null, Typeface.NORMAL) }
        (item1.getChildAt(1) as TextView).run { setTextColor(disableTextColor); setTypeface(null, Typeface.NORMAL) }
        (item2.getChildAt(1) as TextView).run { setTextColor(disableTextColor); setTypeface(null, Typeface.NORMAL) }
        (item3.getChildAt(1) as TextView).run { setTextColor(disableTextColor); setTypeface(null, Typeface.NORMAL) }
    }
}
