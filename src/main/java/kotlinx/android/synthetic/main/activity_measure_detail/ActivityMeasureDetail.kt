// Generated-style view accessors for layout activity_measure_detail (what the Kotlin Android Extensions plugin made), only the ids the code uses.
package kotlinx.android.synthetic.main.activity_measure_detail

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import kr.lorrolin.efilcare.R

/**
 * These getters return findViewById's result without !!, under a non-null declared type, and they
 * repeat the lookup in the current content view on every read.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.btn_retry_network: Button get() = findViewById(R.id.btn_retry_network)
/**
 * Weight, fat and skeleta each have an ll_iv_ and an ll_tv_ LinearLayout, which makes six separate
 * lookups in all.
 */
val Activity.ll_iv_weight: LinearLayout get() = findViewById(R.id.ll_iv_weight)
val Activity.ll_tv_weight: LinearLayout get() = findViewById(R.id.ll_tv_weight)
val Activity.ll_iv_fat: LinearLayout get() = findViewById(R.id.ll_iv_fat)
val Activity.ll_tv_fat: LinearLayout get() = findViewById(R.id.ll_tv_fat)
val Activity.ll_iv_skeleta: LinearLayout get() = findViewById(R.id.ll_iv_skeleta)
val Activity.ll_tv_skeleta: LinearLayout get() = findViewById(R.id.ll_tv_skeleta)
val Activity.cube_progressbar: ProgressBar get() = findViewById(R.id.cube_progressbar)
val Activity.sc_contents_area: ScrollView get() = findViewById(R.id.sc_contents_area)
val Activity.tv_time: TextView get() = findViewById(R.id.tv_time)
val Activity.tv_nickname: TextView get() = findViewById(R.id.tv_nickname)
val Activity.tv_result: TextView get() = findViewById(R.id.tv_result)
val Activity.tv_content1: TextView get() = findViewById(R.id.tv_content1)
val Activity.tv_content2: TextView get() = findViewById(R.id.tv_content2)
/**
 * The four card_ layouts are LinearLayouts, so the View-receiver accessors of the .view package
 * can be called on them to search only their own subtree.
 */
val Activity.card_basic: LinearLayout get() = findViewById(R.id.card_basic)
val Activity.card_fat: LinearLayout get() = findViewById(R.id.card_fat)
val Activity.card_muscle: LinearLayout get() = findViewById(R.id.card_muscle)
val Activity.card_body_composition: LinearLayout get() = findViewById(R.id.card_body_composition)
val Activity.ll_data_area: LinearLayout get() = findViewById(R.id.ll_data_area)
/**
 * This id name is used for other screens' network panels too. Because R.id values are shared
 * across layouts, the lookup finds whichever view has this id in the current content view.
 */
val Activity.layout_network_check: LinearLayout get() = findViewById(R.id.layout_network_check)
