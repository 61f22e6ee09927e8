/*
 * Shows one medical record's details in a RecyclerView. Position 0 is a header built from a single
 * MedicalDetailResponse.Result, and each later position shows one ContentImage from items, shifted
 * by one. getItemViewType picks the header or image type by position, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it in. Image rows load their path through Glide
 * with an Authorization header taken from UserRepository. Tapping an image opens
 * PreviewImageActivity with the whole list and the tapped index; updateImages changes the list
 * passed in at construction in place.
 */
package kr.lorrolin.efilcare.side.medicalrecord.publisheddetail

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
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.constant.ListViewType
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.record.ContentImage
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDetailResponse
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DateUtils

/**
 * mContext is used as a plain Context for Glide and the header link, but image taps cast it to
 * Activity, so it must be an Activity whenever image rows can be tapped.
 */
class PublishedDetailAdapter(val mContext: Context, val headerInfo: MedicalDetailResponse.Result, val items: ArrayList<ContentImage>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // The count includes one extra row for the header, so an empty items list still gives 1
        // and shows only the header.
        return items.size + 1 //headerView 추가
    }

    /**
     * Only position 0 is the header. With 3 images, for example, the count is 4 and positions 1 to
     * 3 are image rows.
     */
    override fun getItemViewType(position: Int): Int {
        if(position == 0) return ListViewType.TYPE_HEADER.code
        return ListViewType.TYPE_ITEM.code
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is HeaderViewHolder) {
            holder.typeText.text = headerInfo.description
            // Each field's row layout and its paired view are hidden together when the source
            // value is null or empty; the paired view always copies its layout's visibility.
            holder.typeLayout.visibility = if(headerInfo.type.isNullOrEmpty()) TextView.GONE else TextView.VISIBLE
            holder.typeView.visibility = holder.typeLayout.visibility
            holder.descriptionText.text = headerInfo.medicalInstitution ?: ""
            holder.descriptionLayout.visibility = if(headerInfo.medicalInstitution.isNullOrEmpty()) TextView.GONE else TextView.VISIBLE
            holder.descriptionView.visibility = holder.descriptionLayout.visibility
            // The text is set before the date is checked; the next line hides the row when
            // publicationDate is null or empty.
            holder.publicationDateText.text = DateUtils.formatDate(headerInfo.publicationDate)
            holder.publicationDateLayout.visibility = if(headerInfo.publicationDate.isNullOrEmpty()) TextView.GONE else TextView.VISIBLE
            holder.publicationDateView.visibility = holder.publicationDateLayout.visibility
            holder.kcdcodeText.text = headerInfo.kcdcode ?: ""
            holder.kcdcodeLayout.visibility = if(headerInfo.kcdcode.isNullOrEmpty()) TextView.GONE else TextView.VISIBLE
            holder.kcdcodeDescriptionLayout.visibility = holder.kcdcodeLayout.visibility
            // A new listener is set on every bind and replaces the earlier one. The click is
            // logged even when there is no URL to open.
            holder.kcdcodeLayout.setOnClickListener(object: View.OnClickListener {
                override fun onClick(p0: View?) {
                    mContext.let {
                        Analytics.logClick(it,it.getString(R.string.analytics_click_sidemenu_hospitalrecord_published_detail_kcdcode))
                    }
                    val url = headerInfo.kcdcodeUrl
                    // WebViewActivity is started only when kcdcodeUrl is non-empty, and the URL is
                    // passed under the WEBVIEW_URL extra key.
                    if(!url.isNullOrEmpty()) {
                        val intent = Intent(mContext, WebViewActivity::class.java)
                        intent.putExtra("WEBVIEW_URL", headerInfo.kcdcodeUrl)
                        mContext.startActivity(intent)
                    }
                }
            })
        } else if(holder is ImageViewHolder) {
            // The header takes position 0, so adapter position 1 maps to items[0].
            val image = items[position - 1]

            // With an empty path no request is made and any earlier image is cleared; the tap
            // handler below is still set.
            if(image.path.isNotEmpty()) {
                val url = image.path
                // image requests carry the signed-in user's token
                val glideUrl = GlideUrl(url, LazyHeaders.Builder().addHeader("Authorization", "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}").build())
                Glide.with(mContext).load(glideUrl).addListener(object : RequestListener<Drawable> {
                    // Returning true tells Glide the failure is handled, so the fail image, the
                    // failure background and the fixed 362dp height set here stay on the view.
                    override fun onLoadFailed(p0: GlideException?, p1: Any?, p2: Target<Drawable>?, p3: Boolean): Boolean {
                        (holder as ImageViewHolder).picture.setImageResource(R.drawable.img_medical_img_fail)
                        (holder as ImageViewHolder).picture.background = ContextCompat.getDrawable(mContext, R.drawable.round_6dp_bg_f48a70_line_0dp_loading_img)
                        (holder as ImageViewHolder).picture.layoutParams.height = mContext.resources.getDimension(R.dimen.size_362dp).toInt()
                        return true
                    }

                    // Returning false lets Glide put the loaded drawable into the view. The
                    // transparent background replaces any failure background left from an earlier
                    // bind of this recycled view.
                    override fun onResourceReady(p0: Drawable?, p1: Any?, p2: Target<Drawable>?, p3: DataSource?, p4: Boolean): Boolean {
                        (holder as ImageViewHolder).picture.background = ContextCompat.getDrawable(mContext, R.color.color_transparent)
                        return false
                    }
                }).into((holder as ImageViewHolder).picture)
            } else {
                Glide.with(mContext).clear(holder.picture)
            }
            // The listener captures position at bind time, so the index sent is the one this row
            // had when it was last bound.
            holder.itemView.setOnClickListener {
                mContext.let {
                    Analytics.logClick(it,it.getString(R.string.analytics_click_sidemenu_hospitalrecord_published_detail_image))
                }
                // mContext is cast to Activity for startActivity and overridePendingTransition, so
                // a non-Activity context throws ClassCastException here.
                val intent = Intent(mContext, PreviewImageActivity::class.java)
                // currentIndex is the image's index in items: position minus one for the header.
                intent.putExtra("currentIndex", position - 1)
                intent.putParcelableArrayListExtra("imageList", items)
                (mContext as Activity).startActivity(intent)
                (mContext as Activity).overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left)
            }
        }
    }

    /**
     * viewType comes from getItemViewType, and any code other than the header's gets the image
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if(viewType == ListViewType.TYPE_HEADER.code) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.header_medical_record_published_detail, parent, false)
            viewHolder = HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_registered_detail_item, parent, false)
            viewHolder = ImageViewHolder(view)
        }
        return viewHolder
    }

    /**
     * Clears and refills the same list the adapter was built with, so anyone holding that list
     * sees the change. If post is that same list, clear empties it before addAll, and the adapter
     * ends with no images. notifyDataSetChanged rebinds the header as well.
     */
    fun updateImages(post: ArrayList<ContentImage>) {
        items.clear()
        items.addAll(post)
        notifyDataSetChanged()
    }

    /**
     * Looks up, once per inflation, the header's text views and each field's row layout and paired
     * view.
     */
    class HeaderViewHolder(headerView: View): RecyclerView.ViewHolder(headerView) {
        val typeText = headerView.findViewById<TextView>(R.id.tv_record_type)
        val descriptionText = headerView.findViewById<TextView>(R.id.tv_description)
        val publicationDateText = headerView.findViewById<TextView>(R.id.tv_publicationDate)
        val kcdcodeText = headerView.findViewById<TextView>(R.id.tv_kcdcode)

        val typeLayout = headerView.findViewById<LinearLayout>(R.id.layout_type)
        val typeView = headerView.findViewById<View>(R.id.view_type)
        val descriptionLayout = headerView.findViewById<LinearLayout>(R.id.layout_description)
        val descriptionView = headerView.findViewById<View>(R.id.view_description)
        val publicationDateLayout = headerView.findViewById<LinearLayout>(R.id.layout_publication_date)
        val publicationDateView = headerView.findViewById<View>(R.id.view_publication_date)
        val kcdcodeLayout = headerView.findViewById<LinearLayout>(R.id.layout_kcdcode)
        val kcdcodeDescriptionLayout = headerView.findViewById<LinearLayout>(R.id.layout_kcdcode_description)
    }

    /**
     * Holds the single ImageView that one image row loads into.
     */
    class ImageViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val picture = view.findViewById<ImageView>(R.id.iv_pic)
    }
}
