/*
 * Pages a list of ContentImage entries in a ViewPager, inflating one image view per page and
 * loading its path with Glide through a GlideUrl that carries an Authorization header built from
 * the stored user's token type and access token. The ScaleMode passed at construction picks the
 * Glide transform for every page. Pages are added to the container when instantiated and removed
 * when destroyed. The inflated page view itself is the key object that ViewPager hands back to
 * isViewFromObject and destroyItem.
 */
package kr.lorrolin.efilcare.common.customview.previewimages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.adapter_item_preview_image.*
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.config.BaseViewHolder as ViewHolderHelper
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.record.ContentImage

class PreviewImagePagerAdapter(
    val context: Context,
    private val contentList: ArrayList<ContentImage>,
    private val mode: ScaleMode
) : PagerAdapter() {
    override fun getCount(): Int {
        return contentList.size
    }

    /**
     * An identity check is enough because instantiateItem returns the inflated view itself as the
     * page key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return obj === view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_item_preview_image, container, false)
        // FIT_CENTER scales the image to fill the view while keeping its aspect ratio.
        // CENTER_INSIDE only shrinks images larger than the view and leaves smaller ones at their
        // own size.
        val options: RequestOptions = if (mode == ScaleMode.FIT_CENTER) RequestOptions().transform(FitCenter()) else RequestOptions().transform(CenterInside())
        val baseUrl = contentList[position].path
        // The header value is read from the stored user each time a page loads, formatted as the
        // token type, a space, then the access token.
        Glide.with(ViewHolderHelper(view).iv_pic.context)
                .load(
                        GlideUrl(baseUrl, LazyHeaders.Builder()
                                .addHeader("Authorization", "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}")
                                .build()
                        )
                )
                .apply(options)
                .into(ViewHolderHelper(view).iv_pic)
        // The cast expects the adapter to have been built with a PreviewImageActivity context. Any
        // other context throws ClassCastException on tap.
        ViewHolderHelper(view).iv_pic.setOnClickListener {
            (context as PreviewImageActivity).run {
                if (isLayoutStateVisible()) hideLayoutState() else showLayoutState()
            }
        }
        // The adapter must attach the page itself before returning it.
        container.addView(view)
        return view
    }

    /**
     * POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged, so
     * changes to contentList are shown.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    enum class ScaleMode {
        CENTER_INSIDE,
        FIT_CENTER;

        companion object {
            /**
             * Example: 0 gives CENTER_INSIDE, while 1, -1 or any other value gives FIT_CENTER.
             */
            fun fromInt(scaleMode: Int): ScaleMode = when (scaleMode) {
                0 -> CENTER_INSIDE
                else -> FIT_CENTER
            }
        }
    }

}
