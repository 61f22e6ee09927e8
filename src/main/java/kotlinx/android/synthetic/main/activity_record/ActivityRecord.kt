/*
 * Named accessors for a screen with chat_layout, a food list, several selection layouts, example
 * and image input areas, camera and gallery buttons, and a text input. Each read repeats
 * findViewById on the activity's content view, and !! throws a NullPointerException if the id is
 * missing.
 */
package kotlinx.android.synthetic.main.activity_record

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.chatui.AutoCompleteEditText
import org.apmem.tools.layouts.FlowLayout

val Activity.chat_layout: View get() = findViewById(R.id.chat_layout)!!
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)!!
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)!!
val Activity.lv_food: ListView get() = findViewById(R.id.lv_food)!!
val Activity.layout_single_select: LinearLayout get() = findViewById(R.id.layout_single_select)!!
/**
 * layout_multi_select and layout_menu_select are FlowLayout from org.apmem.tools, and et_input is
 * the app's AutoCompleteEditText, so the layout must declare those exact classes or the read fails
 * its cast.
 */
val Activity.layout_multi_select: FlowLayout get() = findViewById(R.id.layout_multi_select)!!
val Activity.layout_menu_select: FlowLayout get() = findViewById(R.id.layout_menu_select)!!
val Activity.layout_example_input: LinearLayout get() = findViewById(R.id.layout_example_input)!!
val Activity.layout_example_list: LinearLayout get() = findViewById(R.id.layout_example_list)!!
val Activity.layout_image_input: LinearLayout get() = findViewById(R.id.layout_image_input)!!
val Activity.tv_selected_example_list: TextView get() = findViewById(R.id.tv_selected_example_list)!!
val Activity.btn_camera_text: Button get() = findViewById(R.id.btn_camera_text)!!
val Activity.btn_camera: Button get() = findViewById(R.id.btn_camera)!!
val Activity.btn_gallery_input: Button get() = findViewById(R.id.btn_gallery_input)!!
val Activity.btn_camera_input: Button get() = findViewById(R.id.btn_camera_input)!!
val Activity.et_input: AutoCompleteEditText get() = findViewById(R.id.et_input)!!
