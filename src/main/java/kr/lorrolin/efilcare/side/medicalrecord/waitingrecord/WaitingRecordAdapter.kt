/*
 * Adapter that shows waiting medical records as rows with a thumbnail, a registration date and a
 * status icon. Its one list, items, is changed in place by the prepend, append and replace
 * methods, each of which then calls notifyDataSetChanged. Each bound row loads its thumbnail
 * through Glide with an Authorization header taken from UserRepository, and shows a default
 * drawable when there is no path or the load fails. Tapping a row opens RegisteredDetailActivity
 * for a result, so context must be an Activity.
 */
package kr.lorrolin.efilcare.side.medicalrecord.waitingrecord

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DateUtils
import kr.lorrolin.efilcare.util.DensityUtil
import kr.lorrolin.efilcare.constant.ApprovalState
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.model.response.MedicalWaitingListResponse
import kr.lorrolin.efilcare.side.medicalrecord.registereddetail.RegisteredDetailActivity

class WaitingRecordAdapter(
    val context: Context,
    presenter: WaitingRecordPresenter,
    private val items: MutableList<MedicalWaitingListResponse.MedicalRecordWaiting>

): RecyclerView.Adapter<WaitingRecordAdapter.WaitingViewHolder>() {

    /**
     * Returns the live list itself, so changes made through it bypass the notify calls.
     */
    fun getItems() = items

    /**
     * Sorts posts, the caller's own list, oldest first, then puts each new one at index 0, so the
     * newest ends on top. For example, A (older) and B go in as B, A, old rows. A null createAt
     * sorts before any date. An idx already in items is skipped, found by a linear search for each
     * post.
     */
    fun prependItems(posts: MutableList<MedicalWaitingListResponse.MedicalRecordWaiting>) {
        posts.sortWith(compareBy(MedicalWaitingListResponse.MedicalRecordWaiting::createAt))
        var added = 0
        posts.forEach { bewItem ->
            if(items.find { nowItem ->
                    nowItem.idx == bewItem.idx
                } == null){
                items.add(0, bewItem)
                added++
            }
        }
        // Redraws every row, but only when at least one post was new.
        if(added > 0) {
            notifyDataSetChanged()
        }
    }
    /**
     * Uses the same oldest-first sort and idx check as prependItems, but adds at the end. Newly
     * added rows therefore run oldest to newest within their block.
     */
    fun appendItems(posts: MutableList<MedicalWaitingListResponse.MedicalRecordWaiting>) {
        posts.sortWith(compareBy(MedicalWaitingListResponse.MedicalRecordWaiting::createAt))
        var added = 0
        posts.forEach { bewItem ->
            if(items.find { nowItem ->
                    nowItem.idx == bewItem.idx
                } == null){
                items.add(bewItem)
                added++
            }
        }
        if(added > 0) {
            notifyDataSetChanged()
        }
    }
    /**
     * Sorts newest first, so null createAt values go last. It drops every current row and does no
     * idx check, so duplicates in posts are kept.
     */
    fun replaceItems(posts: MutableList<MedicalWaitingListResponse.MedicalRecordWaiting>) {
        posts.sortWith(compareBy(MedicalWaitingListResponse.MedicalRecordWaiting::createAt).reversed())
        items.clear()
        items.addAll(posts)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WaitingViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.adapter_waiting_record_item, parent, false)
        return WaitingViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * On failure it sets the default thumbnail and returns true, so Glide takes no further failure
     * action on the target. onResourceReady returns false, which lets Glide set the loaded image.
     */
    class ThumbnailRequestListener(private val holder: WaitingViewHolder): RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            holder.picView.setImageResource(R.drawable.list_defult_thum_01)
            return true
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    override fun onBindViewHolder(holder: WaitingViewHolder, position: Int) {
        val item = items[position]

        // A missing createAt is passed to the formatter as an empty string.
        holder.dateView.text = DateUtils.formatDateTimeMinute(item.createAt ?: "")

        val imgUrl: String? = item.path
        // Only a non-null, non-empty path starts a network load.
        if(imgUrl?.isNotEmpty() == true) {
            holder.picView.scaleType = ImageView.ScaleType.CENTER_CROP
            val options = RequestOptions()
                .transform(
                    CenterCrop(),
                    RoundedCorners(DensityUtil.dpToPx(4.0f, context).toInt())
                )
            // the image is served only to authorized users
            val headers = LazyHeaders.Builder()
                .addHeader("Authorization", "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}")
                .build()
            // The token is read again on each bind, so a refreshed token is used for rows bound
            // later.
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(context).load(GlideUrl(item.path, headers))
            requestBuilder.apply(options)
            requestBuilder.listener(ThumbnailRequestListener(holder))
            requestBuilder.into(holder.picView)
        } else {
            // Clearing cancels any load still pending for this recycled view, so an earlier row's
            // image cannot replace the default.
            Glide.with(context).clear(holder.picView)
            holder.picView.setImageResource(R.drawable.list_defult_thum_01)
        }

        // Any status other than DEFER, including unknown codes, shows the waiting icon.
        when(item.status) {
            ApprovalState.WAITING.code -> {
                holder.statusView.setImageResource(R.drawable.waiting)
            }
            ApprovalState.DEFER.code -> {
                holder.statusView.setImageResource(R.drawable.holding)
            }
            else -> {
                holder.statusView.setImageResource(R.drawable.waiting)
            }
        }
        // Sends an analytics event, then opens the detail screen with the row's idx. The result
        // comes back to the hosting Activity under request code 11.
        holder.itemView.setOnClickListener {
            Analytics.logBannerView(context, context.getString(R.string.analytics_click_sidemenu_hospitalrecord_waiting_detail))
            val intent = Intent(context, RegisteredDetailActivity::class.java)
            intent.putExtra("idx", item.idx)
            (context as Activity).startActivityForResult(intent, 11)
            (context as Activity).overridePendingTransition(
                R.anim.slide_out_right,
                R.anim.slide_in_left
            )
        }

    }

    /**
     * Looks the row's child views up once, when the holder is created, so binds reuse them.
     */
    class WaitingViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
        val picView: ImageView = itemView.findViewById(R.id.iv_pic)
        val statusView: ImageView = itemView.findViewById(R.id.iv_status)
        val dateView: TextView = itemView.findViewById(R.id.tv_registration_date)
    }
}
