/*
 * Supplies food suggestions to a list view. It keeps the full list from the last replaceItems call
 * and narrows it with filter. Each row is drawn with as many leading characters of the food name
 * colored as the filter text has.
 */
package kr.lorrolin.efilcare.chatui

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.config.BaseViewHolder as ViewHolderHelper
import kr.lorrolin.efilcare.data.remote.model.response.FoodList

class AutoCompleteAdapter(
    private val context: Context,
    data: List<FoodList>
) : BaseAdapter() {

    /**
     * Replaced as a whole by replaceItems and emptied by clearItems; filter only reads it and
     * never changes it.
     */
    private var allItems = data
    var filteredItems = allItems
        private set

    /**
     * The last string passed to filter; getView uses its length as the end of the colored span.
     */
    private var filterText = ""

    fun replaceItems(changedData: List<FoodList>) {
        clearItems()
        allItems = changedData
        filteredItems = allItems
    }

    fun clearItems() {
        // 기존 맛질 or 음식 리스트 삭제 및 초기화
        filteredItems = emptyList()
        allItems = emptyList()
    }

    override fun getCount() = filteredItems.count()

    /**
     * Returns null outside the current range. Example: with 3 filtered items, positions 0 to 2
     * give items and position 3 gives null.
     */
    override fun getItem(position: Int) =
        if (count > 0 && count - 1 >= position) filteredItems[position] else null

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {

        var view = convertView

        if (convertView == null) {
            view = View.inflate(context, R.layout.adapter_record_diet_food, null)
        }

        // The row keeps its FoodList as its view tag, so whoever handles a row click can read the
        // food from the view.
        val item = getItem(position) as FoodList

        view?.tag = item

        val highlightedString = SpannableStringBuilder(item.name)
        // The span always starts at 0. Example: filter "ri" on "Rice" colors "Ri".
        highlightedString.setSpan(
            ForegroundColorSpan(
                Color.parseColor("#f48a70")
            ), 0, filterText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val helper = ViewHolderHelper(view!!)
        val textView = helper.findCachedView(ViewIds.tv_food) as TextView
        textView.text = highlightedString

        return view
    }

    /**
     * An empty string gives an empty list, not every item. Matching ignores case and looks
     * anywhere in the name, so "ce" matches "Rice".
     */
    fun filter(startString: String): List<FoodList> {
        filteredItems = if (startString.isEmpty()) emptyList()
        else allItems.filter {
            it.name.contains(startString, true)
        }
        filterText = startString
        return filteredItems
    }
}
