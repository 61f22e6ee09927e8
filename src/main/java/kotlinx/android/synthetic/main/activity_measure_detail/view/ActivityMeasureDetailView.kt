// Generated-style view accessors for layout activity_measure_detail (what the Kotlin Android Extensions plugin made), only the ids the code uses.
package kotlinx.android.synthetic.main.activity_measure_detail.view

import android.view.View
import android.widget.ImageView
import kr.lorrolin.efilcare.common.customview.ScaleBarGraph
import android.widget.TextView
import kr.lorrolin.efilcare.R

/**
 * These extend View, not Activity. findViewById searches only the receiver and its descendants, so
 * call them on a view that contains these ids, such as the layout root, and expect each read to
 * repeat the search. ScaleBarGraph is the app's own class, and a view of another class under one
 * of these ids fails with a ClassCastException at the read.
 */
val View.graph_weight: ScaleBarGraph get() = findViewById(R.id.graph_weight)
val View.graph_bmi: ScaleBarGraph get() = findViewById(R.id.graph_bmi)
val View.graph_fat: ScaleBarGraph get() = findViewById(R.id.graph_fat)
val View.graph_visceral: ScaleBarGraph get() = findViewById(R.id.graph_visceral)
val View.graph_muscle: ScaleBarGraph get() = findViewById(R.id.graph_muscle)
val View.graph_skeleta: ScaleBarGraph get() = findViewById(R.id.graph_skeleta)
val View.graph_bmr: ScaleBarGraph get() = findViewById(R.id.graph_bmr)
val View.graph_water: ScaleBarGraph get() = findViewById(R.id.graph_water)
val View.graph_protein: ScaleBarGraph get() = findViewById(R.id.graph_protein)
val View.graph_bone: ScaleBarGraph get() = findViewById(R.id.graph_bone)
/**
 * The ten iv_*_increase images and the ten tv_*_value labels cover the same ten measures as the
 * graphs, in the same order: weight, bmi, fat, visceral, muscle, skeleta, bmr, water, protein,
 * bone.
 */
val View.iv_weight_increase: ImageView get() = findViewById(R.id.iv_weight_increase)
val View.iv_bmi_increase: ImageView get() = findViewById(R.id.iv_bmi_increase)
val View.iv_fat_increase: ImageView get() = findViewById(R.id.iv_fat_increase)
val View.iv_visceral_increase: ImageView get() = findViewById(R.id.iv_visceral_increase)
val View.iv_muscle_increase: ImageView get() = findViewById(R.id.iv_muscle_increase)
val View.iv_skeleta_increase: ImageView get() = findViewById(R.id.iv_skeleta_increase)
val View.iv_bmr_increase: ImageView get() = findViewById(R.id.iv_bmr_increase)
val View.iv_water_increase: ImageView get() = findViewById(R.id.iv_water_increase)
val View.iv_protein_increase: ImageView get() = findViewById(R.id.iv_protein_increase)
val View.iv_bone_increase: ImageView get() = findViewById(R.id.iv_bone_increase)
val View.tv_weight_value: TextView get() = findViewById(R.id.tv_weight_value)
val View.tv_bmi_value: TextView get() = findViewById(R.id.tv_bmi_value)
val View.tv_fat_value: TextView get() = findViewById(R.id.tv_fat_value)
val View.tv_visceral_value: TextView get() = findViewById(R.id.tv_visceral_value)
val View.tv_muscle_value: TextView get() = findViewById(R.id.tv_muscle_value)
val View.tv_skeleta_value: TextView get() = findViewById(R.id.tv_skeleta_value)
val View.tv_bmr_value: TextView get() = findViewById(R.id.tv_bmr_value)
val View.tv_water_value: TextView get() = findViewById(R.id.tv_water_value)
val View.tv_protein_value: TextView get() = findViewById(R.id.tv_protein_value)
/**
 * This closes the set. The identical names in fragment_efil_scale_result.view clash with these if
 * both packages are imported into one file.
 */
val View.tv_bone_value: TextView get() = findViewById(R.id.tv_bone_value)
