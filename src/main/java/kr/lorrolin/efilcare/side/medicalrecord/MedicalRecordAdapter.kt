/*
 * Shows medical records in a RecyclerView and lets the owner replace, append to, prepend to or
 * clear the list. Each of these four edits the shared items list in place and then calls
 * notifyDataSetChanged, so the whole list is rebound rather than single rows. Replace, append and
 * prepend first sort the incoming page by the chosen SortField. Append and prepend also drop
 * records whose idx is already listed. Tapping a row logs an analytics event and opens
 * PublishedDetailActivity for that record's idx.
 */
package kr.lorrolin.efilcare.side.medicalrecord

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DateUtils
import kr.lorrolin.efilcare.constant.ReceiptType
import kr.lorrolin.efilcare.constant.SortField
import kr.lorrolin.efilcare.data.remote.model.response.MedicalRecordListResponse.MedicalRecord
import kr.lorrolin.efilcare.side.medicalrecord.publisheddetail.PublishedDetailActivity

/**
 * mContext must be an Activity, because a row click casts it to Activity to start the detail
 * screen. items is the backing list and is edited in place.
 */
class MedicalRecordAdapter(val mContext: Context, val items: MutableList<MedicalRecord>) : RecyclerView.Adapter<MedicalRecordAdapter.ViewHolder>() {

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val tv_description: TextView = view.findViewById(R.id.tv_description)
        val tv_medicalInstitution: TextView = view.findViewById(R.id.tv_medicalInstitution)
        val tv_publicationDate: TextView = view.findViewById(R.id.tv_publicationDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_hospital_record_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tv_medicalInstitution.text = item.medicalInstitution
        holder.tv_publicationDate.text = DateUtils.formatDate(item.publicationDate ?: "")
        holder.tv_description.text = item.description
        // The badge color of the description is picked by matching the type against each
        // ReceiptType label. A type that matches none of them only logs an error and sets no
        // background.
        if(item.type == ReceiptType.PRESCRIPTION.label) {
            holder.tv_description.setBackgroundResource(R.drawable.round_17dp_bg_fbb946_line_0dp_hospital_record_1)
        } else if(item.type == ReceiptType.MEDICAL_BILL.label) {
            holder.tv_description.setBackgroundResource(R.drawable.round_17dp_bg_66b1e3_line_0dp_hospital_record_2)
        } else if(item.type == ReceiptType.MEDICAL_CHECKUP_RECORD.label) {
            holder.tv_description.setBackgroundResource(R.drawable.round_17dp_bg_47c083_line_0dp_hospital_record_3)
        } else if(item.type == ReceiptType.ETC.label) {
            holder.tv_description.setBackgroundResource(R.drawable.round_17dp_bg_a3a3a3_line_0dp_hospital_record_4)
        } else {
            Logger.e("unknow recordType !!!!!!!!!!!!!!!!!!")
        }

        holder.itemView.setOnClickListener {
            Analytics.logBannerView(mContext, mContext.getString(R.string.analytics_click_sidemenu_hospitalrecord_published_detail))
            Intent(mContext, PublishedDetailActivity::class.java).apply {
                // The detail screen gets the record idx under the extra key "idx" and is started
                // with request code 11, so its result returns to that Activity's onActivityResult.
                putExtra("idx", item.idx)
                (mContext as Activity).startActivityForResult(this, 11)
                (mContext as Activity).overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left)
            }
        }
    }

    fun replaceRecords(post: MutableList<MedicalRecord>, sortType: SortField) {
        when (sortType) {
            SortField.PUB -> {
                // PUB sorts by publicationDate in natural order, largest first. KOR sorts by
                // medicalInstitution, smallest first. Every other field falls back to the PUB
                // order. A page of zero or one record is left as it is, and the sort reorders the
                // caller's own list.
                if (post.size > 1) {
                    post.sortByDescending { it.publicationDate }
                }
            }
            SortField.KOR -> {
                if (post.size > 1) {
                    post.sortBy { it.medicalInstitution }
                }
            }
            else -> {
                if (post.size > 1) {
                    post.sortByDescending { it.publicationDate }
                }
            }
        }

        // Copies the sorted page's elements into items, so later changes to the caller's list do
        // not change what is shown.
        items.clear()
        items.addAll(post)
        notifyDataSetChanged()
    }

    // Appends only the records whose idx is not listed yet
    fun appendRecords(post: MutableList<MedicalRecord>, sortType: SortField) {
        // Appended pages are sorted as replaceRecords sorts. Sorting happens before records are
        // dropped by idx.
        when (sortType) {
            SortField.PUB -> {
                if (post.size > 1) {
                    post.sortByDescending { it.publicationDate }
                }
            }
            SortField.KOR -> {
                if (post.size > 1) {
                    post.sortBy { it.medicalInstitution }
                }
            }
            else -> {
                if (post.size > 1) {
                    post.sortByDescending { it.publicationDate }
                }
            }
        }
        var count = 0
        // Each incoming record is checked against items with a linear scan. Kept records join
        // items at once, so a duplicate idx inside one page is kept only once. Example: items
        // [A,B] and page [B,C] add only C, count becomes 1 and the list is refreshed.
        post.forEach {
            val result = items.firstOrNull { added ->
                added.idx == it.idx
            }
            if (result == null) {
                items.add(it)
                count++
            }
        }

        // When every record was already listed, count stays 0 and no refresh is sent.
        if (count > 0) {
            notifyDataSetChanged()
        }
    }

    // Inserts at the top only the records whose idx is not listed yet
    fun prependRecords(post: MutableList<MedicalRecord>, sortType: SortField) {
        when (sortType) {
            SortField.PUB -> {
                if (post.size > 1) {
                    post.sortByDescending { it.publicationDate }
                }
            }
            SortField.KOR -> {
                if (post.size > 1) {
                    post.sortBy { it.medicalInstitution }
                }
            }
            else -> {
                if (post.size > 1) {
                    post.sortByDescending { it.publicationDate }
                }
            }
        }
        var count = 0
        post.forEach {
            val result = items.firstOrNull { added ->
                added.idx == it.idx
            }
            if (result == null) {
                // Kept records are inserted at index count, so they stay in sorted order above the
                // old rows. Example: items [A,B] and page [C,A,D] insert C at 0, skip A and insert
                // D at 1, giving [C,D,A,B].
                items.add(count, it)
                count++
            }
        }
        if (count > 0) {
            notifyDataSetChanged()
        }
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }
}
