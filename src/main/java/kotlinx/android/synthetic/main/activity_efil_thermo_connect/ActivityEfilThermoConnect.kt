// Generated-style view accessors for layout activity_efil_thermo_connect (what the Kotlin Android Extensions plugin made), only the ids the code uses.
package kotlinx.android.synthetic.main.activity_efil_thermo_connect

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import kr.lorrolin.efilcare.R

/**
 * Unlike the !!-checked accessors elsewhere, these return findViewById's result directly under a
 * non-null declared type. Each read repeats the lookup in the current content view.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.device_list: ListView get() = findViewById(R.id.device_list)
/**
 * center_img_02 to center_img_05 are four separate lookups with no shared state.
 */
val Activity.center_img_02: ImageView get() = findViewById(R.id.center_img_02)
val Activity.center_img_03: ImageView get() = findViewById(R.id.center_img_03)
val Activity.center_img_04: ImageView get() = findViewById(R.id.center_img_04)
val Activity.center_img_05: ImageView get() = findViewById(R.id.center_img_05)
val Activity.tv_searching_device: TextView get() = findViewById(R.id.tv_searching_device)
val Activity.device_list_layout: LinearLayout get() = findViewById(R.id.device_list_layout)
val Activity.device_not_found: LinearLayout get() = findViewById(R.id.device_not_found)
/**
 * As with every accessor here, read it only after setContentView has installed a layout that
 * contains this id.
 */
val Activity.bluetooth_retry_btn: Button get() = findViewById(R.id.bluetooth_retry_btn)
