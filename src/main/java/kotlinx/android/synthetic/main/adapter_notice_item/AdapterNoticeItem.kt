/*
 * Accessors for a notice row's title, date and dot views, each found under containerView, with !!
 * throwing when containerView or an id is missing.
 */
package kotlinx.android.synthetic.main.adapter_notice_item

import android.widget.ImageView
import android.widget.TextView
import kotlinx.android.extensions.LayoutContainer
import kr.lorrolin.efilcare.R

val LayoutContainer.tv_notice_title: TextView get() = containerView!!.findViewById(R.id.tv_notice_title)!!
val LayoutContainer.tv_notice_date: TextView get() = containerView!!.findViewById(R.id.tv_notice_date)!!
val LayoutContainer.iv_notice_dot: ImageView get() = containerView!!.findViewById(R.id.iv_notice_dot)!!
