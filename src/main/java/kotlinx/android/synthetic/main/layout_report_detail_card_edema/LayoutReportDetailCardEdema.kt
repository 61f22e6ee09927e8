/*
 * Typed lookups into a row view held by a LayoutContainer. Every read runs
 * containerView!!.findViewById with the property's R.id, so a container whose containerView is
 * null throws NullPointerException. The same property names also exist in the pain and footer
 * packages, and the import decides which package's getters, and so which R.ids, a caller uses.
 */
package kotlinx.android.synthetic.main.layout_report_detail_card_edema

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import kotlinx.android.extensions.LayoutContainer
import kr.lorrolin.efilcare.R
import org.apmem.tools.layouts.FlowLayout

/**
 * Each getter searches the row again on every read, so code that touches a view several times in
 * one bind can hold it in a local instead.
 */
val LayoutContainer.btn_report_detail_menu: ImageButton get() = containerView!!.findViewById(R.id.btn_report_detail_menu)
val LayoutContainer.folder_open_layout: LinearLayout get() = containerView!!.findViewById(R.id.folder_open_layout)
val LayoutContainer.folder_close_layout: LinearLayout get() = containerView!!.findViewById(R.id.folder_close_layout)
/**
 * btn_folder_open_layout is a different id from folder_open_layout, so the clickable view and the
 * opened section are found separately.
 */
val LayoutContainer.btn_folder_open_layout: LinearLayout get() = containerView!!.findViewById(R.id.btn_folder_open_layout)
val LayoutContainer.report_detail_left_date: TextView get() = containerView!!.findViewById(R.id.report_detail_left_date)
val LayoutContainer.report_detail_right_time: TextView get() = containerView!!.findViewById(R.id.report_detail_right_time)
val LayoutContainer.report_detail_note: TextView get() = containerView!!.findViewById(R.id.report_detail_note)
val LayoutContainer.report_detail_image_layout: RelativeLayout get() = containerView!!.findViewById(R.id.report_detail_image_layout)
val LayoutContainer.report_detail_image: ImageView get() = containerView!!.findViewById(R.id.report_detail_image)
/**
 * The two FlowLayouts are separate ids, each looked up on its own;
 * report_edema_detail_flowlayout_2_layout is a third, LinearLayout id.
 */
val LayoutContainer.report_edema_detail_flowlayout_1: FlowLayout get() = containerView!!.findViewById(R.id.report_edema_detail_flowlayout_1)
val LayoutContainer.report_edema_detail_flowlayout_2: FlowLayout get() = containerView!!.findViewById(R.id.report_edema_detail_flowlayout_2)
val LayoutContainer.report_edema_detail_flowlayout_2_layout: LinearLayout get() = containerView!!.findViewById(R.id.report_edema_detail_flowlayout_2_layout)
