/*
 * Bitmap helpers that decode a drawable resource and load an image into an ImageView with Glide,
 * switching the view's scale type between the placeholder and the loaded image.
 */
package kr.lorrolin.efilcare.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

object BitmapUtils {
    /**
     * Returns whatever BitmapFactory.decodeResource returns, which is null when the resource can't
     * be decoded as a bitmap.
     */
    @JvmStatic
    fun loadBitmapResource(context: Context, resId: Int): Bitmap? = BitmapFactory.decodeResource(context.resources, resId)

    /**
     * Loads path into view at sizeMultiplier of its size; placeholder shows (in placeholderScale) while loading
     * and on failure, the loaded image shows in loadedScale.
     */
    @JvmStatic
    fun loadImage(path: String?, placeholder: Int, view: ImageView, context: Context,
                  loadedScale: ImageView.ScaleType, placeholderScale: ImageView.ScaleType, sizeMultiplier: Float) {
        // The placeholder's scale type is set before the request starts, so the placeholder never
        // shows with a previously loaded image's scale.
        view.scaleType = placeholderScale
        Glide.with(context).load(path).placeholder(placeholder).error(placeholder).sizeMultiplier(sizeMultiplier)
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide go on and show the error drawable, which is the same
                // placeholder, so the placeholder scale stays.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // Only a successful load switches to loadedScale. Returning false still lets
                    // Glide put the drawable into the view.
                    view.scaleType = loadedScale
                    return false
                }
            }).into(view)
    }
}
