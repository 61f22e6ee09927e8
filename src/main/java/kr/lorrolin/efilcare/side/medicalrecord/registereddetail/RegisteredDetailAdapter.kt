/*
 * Shows a medical record's detail as a list whose first row is a header with creation time, status
 * and reason, followed by one row per attached image. Position 0 is always the header, so image
 * positions are shifted by one against the items list in getItemCount, onBindViewHolder and the
 * click handler. Images load through Glide with an Authorization header built from the stored
 * user's token type and access token. A failed load swaps in a fallback picture and a fixed
 * height. Tapping an image opens a preview screen at that image's index, and updateItems replaces
 * the list in place and redraws every row.
 */
package kr.lorrolin.efilcare.side.medicalrecord.registereddetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.customview.previewimages.PreviewImageActivity
import kr.lorrolin.efilcare.constant.ListViewType
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.record.ContentImage
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDetailResponse
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DateUtils

/**
 * The adapter keeps and mutates the exact list it is given, so updateItems also changes the
 * caller's list. The context must be an Activity, because the image click handler casts it to one.
 */
class RegisteredDetailAdapter(
    val context: Context,
    private val headerInfo: MedicalDetailResponse.Result,
    val items: ArrayList<ContentImage>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only position 0 gets the header type; every other position is an image row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ListViewType.TYPE_HEADER.code
            else -> ListViewType.TYPE_ITEM.code
        }
    }

    /**
     * Each value sits in its own layout, so a missing value hides the whole row instead of leaving
     * an empty text.
     */
    class HeaderViewHolder(headerView: View) : RecyclerView.ViewHolder(headerView) {
        val createAtView: TextView = headerView.findViewById(R.id.tv_create_at)

        val statusView: TextView = headerView.findViewById(R.id.tv_status)

        val reasonView: TextView = headerView.findViewById(R.id.tv_reason)

        val createAtLayout: LinearLayout = headerView.findViewById(R.id.layout_create_at)
        val createAtViewDivider: View = headerView.findViewById(R.id.view_create_at)
        val statusLayout: LinearLayout = headerView.findViewById(R.id.layout_status)
        val statusViewDivider: View = headerView.findViewById(R.id.view_status)
        val reasonLayout: LinearLayout = headerView.findViewById(R.id.layout_reason)
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_pic)
    }

    /**
     * The extra slot is for the header, so an empty list still gives a count of 1 and shows only
     * the header.
     */
    override fun getItemCount(): Int {
        return items.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            // The date text is set even when createAt is empty; the next line then hides its row.
            holder.createAtView.text = DateUtils.formatDateTimeMinute(headerInfo.createAt)
            holder.createAtLayout.visibility = if (headerInfo.createAt.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.statusView.text = headerInfo.statusValue ?: ""
            holder.statusLayout.visibility = if (headerInfo.statusValue.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.reasonView.text = headerInfo.reason ?: ""
            holder.reasonLayout.visibility = if (headerInfo.reason.isNullOrEmpty()) View.GONE else View.VISIBLE
        } else if (holder is ImageViewHolder) {
            // Adapter position 1 maps to items[0], so position 3 shows the third image.
            val image = items[position - 1]
            // When the path is null or empty no load is started, and any earlier image is cleared.
            if (!image.path.isNullOrEmpty()) {
                val url = image.path
                // The header is built at bind time, so the token held when the row is bound is the
                // one sent.
                val headers = LazyHeaders.Builder()
                    .addHeader("Authorization", "${UserRepository.user?.tokenType} ${UserRepository.user?.accessToken}")
                    .build()
                val glideUrl = GlideUrl(url, headers)

                val requestBuilder = Glide.with(context).load(glideUrl)
                requestBuilder.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true tells Glide the failure is handled, so it sets no error
                        // drawable of its own and this fallback image stays. The height is fixed
                        // to the 362dp dimension.
                        holder.imageView.setImageResource(R.drawable.img_medical_img_fail)
                        holder.imageView.background = ContextCompat.getDrawable(context, R.drawable.round_6dp_bg_f48a70_line_0dp_loading_img)
                        holder.imageView.layoutParams.height = context.resources.getDimension(R.dimen.size_362dp).toInt()
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // This clears any fallback background left on a recycled view from an
                        // earlier failure. Returning false lets Glide put the loaded image into
                        // the view.
                        holder.imageView.background = ContextCompat.getDrawable(context, R.color.color_transparent)
                        return false
                    }
                })
                requestBuilder.into(holder.imageView)
            } else {
                Glide.with(context).clear(holder.imageView)
            }

            // The listener is set on every image row, even one with no path, so a tap always opens
            // the preview.
            holder.itemView.setOnClickListener {
                // GA - 사이드 메뉴 - 병원기록 - 진행 중 기록 - 상세 - 이미지
                Analytics.logBannerView(context, context.getString(R.string.analytics_click_sidemenu_hospitalrecord_waiting_detail_image))

                val intent = Intent(context, PreviewImageActivity::class.java)
                // The index is position - 1 to match the items list rather than the adapter
                // position.
                intent.putExtra("currentIndex", position - 1)
                // The whole list is passed, so the preview receives every image along with the
                // index of the tapped one.
                intent.putParcelableArrayListExtra("imageList", items)
                (context as Activity).startActivity(intent)

                (context as Activity).overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than the header code inflates an image row.
        return if (viewType == ListViewType.TYPE_HEADER.code) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.medical_registered_detail_header, parent, false)

            HeaderViewHolder(
                view
            )
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_registered_detail_item, parent, false)

            ImageViewHolder(
                view
            )
        }
    }

    /**
     * This clears and refills the same list instance the adapter was given, then redraws every
     * row, including the header.
     */
    fun updateItems(post: ArrayList<ContentImage>) {
        items.clear()
        items.addAll(post)
        notifyDataSetChanged()
    }
}
