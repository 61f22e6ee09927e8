/*
 * Fills a popup list with receipt types and their record counts, and acts on a tapped type. A tap
 * stores the type as the selected filter, closes the popup and writes the type's description and
 * count onto the button. It then has the presenter clear the records and reload them from the
 * start. updateItems swaps in new counts and a new popup, and it refreshes the button if the
 * current selection is still listed. The sort field set from outside is passed along on each
 * reload; the selection starts as ALL and the sort as PUB.
 */
package kr.lorrolin.efilcare.side.medicalrecord

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import com.orhanobut.logger.Logger

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.config.BaseViewHolder
import kr.lorrolin.efilcare.constant.AddMode
import kr.lorrolin.efilcare.constant.ReceiptType
import kr.lorrolin.efilcare.constant.SortField
import kr.lorrolin.efilcare.data.remote.model.response.MedicalRecordListResponse

class MedicalRecordTypeAdapter(
    private val context: Context, typeItems: List<MedicalRecordListResponse.TypeCount>,
    popupWindow: PopupWindow, private val button: Button, val presenter: MedicalRecordView
) : BaseAdapter() {

    private var typeItems = typeItems
        private set

    // The list screen reads and sets these three through methods.
    fun getTypeItems() = typeItems

    fun getSelectedType() = selectedType

    fun setSortField(sortField: SortField) {
        this.sortField = sortField
    }

    var popupWindow = popupWindow
        private set

    private var selectedType = ReceiptType.ALL

    private var sortField = SortField.PUB

    /**
     * Page size sent with every reload that a tap triggers.
     */
    private val listLimit = 50

    private val itemClickListener = View.OnClickListener { view ->
        val item = view.tag as MedicalRecordListResponse.TypeCount
        Logger.i("item.type: %s, item.description: %s, item.count: %s", item.type, item.description,
            item.count)

        // Matches the row's type string to a ReceiptType label, ignoring case; any type with no
        // matching label falls back to ALL.
        selectedType = ReceiptType.values().firstOrNull {
            it.label.equals(item.type, true)
        } ?: ReceiptType.ALL

        this.popupWindow.dismiss()

        showSelectedCount(item)

        presenter.clearRecords()

        // Offset 0 with RESET makes the new filter's list replace the old list, not add to it.
        presenter.showRecordList(sortField, 0, listLimit, selectedType, AddMode.RESET)
    }

    override fun getCount(): Int = typeItems.size

    override fun getItem(position: Int): Any = typeItems[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var dataView = convertView
        if (dataView == null) {
            dataView = View.inflate(context, R.layout.adapter_item_hospital_record_type, null)
        }

        // With no items, the inflated view is returned with no tag, text or click listener.
        if (count == 0) return dataView!!

        val item = getItem(position) as MedicalRecordListResponse.TypeCount
        dataView!!.tag = item
        dataView.setOnClickListener(itemClickListener)

        (BaseViewHolder(dataView).findCachedView(ViewIds.tv_description) as TextView).text = item.description

        // Counts of 999 and above show a fixed resource string instead of the number, so 998 shows
        // "998" but 1200 shows that string.
        val countValue = if (item.count >= 999) {
            context.getString(R.string.hospital_record_over_count)
        } else {
            item.count.toString()
        }
        (BaseViewHolder(dataView).findCachedView(ViewIds.tv_value) as TextView).text = countValue

        return dataView
    }

    fun updateItems(items: List<MedicalRecordListResponse.TypeCount>, popupWindow: PopupWindow) {
        this.popupWindow = popupWindow
        this.typeItems = items

        // Updates the button only if the selected type still appears in the new counts; otherwise
        // the button keeps its old text.
        items.firstOrNull { it.type.equals(selectedType.label, true) }?.let { showSelectedCount(it) }

        notifyDataSetChanged()
    }

    fun showSelectedCount(item: MedicalRecordListResponse.TypeCount?) {
        val description = "${item?.description} "
        val value = if ((item?.count ?: 0) >= 999) {
            context.getString(R.string.hospital_record_over_count)
        } else {
            item?.count.toString()
        }

        // The count part after the description is highlighted and bold
        val spannable = SpannableStringBuilder("$description $value")
        // For description "Pharmacy" and count 12, the text is "Pharmacy  12" with two spaces, and
        // the span covers 10 to 12, which is just "12".
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#f48a70")),
            description.length + 1,
            description.length + value.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            description.length + 1,
            description.length + value.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        button.text = spannable
    }
}
