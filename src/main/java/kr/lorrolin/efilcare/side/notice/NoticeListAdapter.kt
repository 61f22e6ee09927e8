/*
 * Feeds notices to a list widget, one row layout per item, filling in the title, the reformatted
 * creation date and a dot flag. A convertView handed in by the widget is reused as the row.
 * setNotices swaps the list that the count, item and row methods read.
 */
package kr.lorrolin.efilcare.side.notice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.adapter_notice_item.*

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.config.BaseViewHolder
import kr.lorrolin.efilcare.data.remote.model.response.NoticeListResponse.Notice

class NoticeListAdapter(
    items: List<Notice>,
    private val context: Context
) : BaseAdapter()
{
    val notices: List<Notice>
        get() = items

    private var items: List<Notice> = items
    /**
     * createAt text must fit this pattern, or parse throws ParseException. The parsed time is then
     * re-rendered by displayFormat as year. month. day.
     */
    private val parseFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault())
    private val displayFormat = SimpleDateFormat("yyyy. MM. dd", Locale.getDefault())

    override fun getCount(): Int {
        return notices.size
    }

    override fun getItem(position: Int): Any? {
        return notices[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled rows keep their old views, so every field below is set on each call.
        val view = convertView ?: View.inflate(context, R.layout.adapter_notice_item, null)
        val notice = getItem(position) as Notice

        val parseCreateAt = parseFormat.parse(notice.createAt)
        BaseViewHolder(view).tv_notice_title.text = notice.title
        BaseViewHolder(view).tv_notice_date.text = displayFormat.format(parseCreateAt)
        // Only a notice value of exactly 1 shows the dot. Any other value hides it, which also
        // clears a dot left over on a recycled row.
        BaseViewHolder(view).iv_notice_dot.visibility = if (notice.notice == 1) View.VISIBLE else View.GONE
        return view
    }

    /**
     * Only replaces the reference behind notices; the passed list is not copied.
     */
    fun setNotices(resetData: List<Notice>) {
        items = resetData
    }
}
