/*
 * Looks up iv_pic in the holder's containerView, and a null containerView throws before the
 * lookup.
 */
package kotlinx.android.synthetic.main.adapter_item_preview_image

import android.widget.ImageView
import kotlinx.android.extensions.LayoutContainer
import kr.lorrolin.efilcare.R

val LayoutContainer.iv_pic: ImageView get() = containerView!!.findViewById(R.id.iv_pic)!!
