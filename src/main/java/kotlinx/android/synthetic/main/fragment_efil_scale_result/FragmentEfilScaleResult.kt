// Generated-style view accessors for layout fragment_efil_scale_result (what the Kotlin Android Extensions plugin made), only the ids the code uses.
package kotlinx.android.synthetic.main.fragment_efil_scale_result

import androidx.fragment.app.Fragment
import android.widget.LinearLayout
import android.widget.TextView
import kr.lorrolin.efilcare.R

/**
 * Each getter calls requireView, which throws an IllegalStateException when the fragment has no
 * view. Read these only between onCreateView and onDestroyView, and expect every read to repeat
 * the lookup.
 */
val Fragment.tv_date_time: TextView get() = requireView().findViewById(R.id.tv_date_time)
val Fragment.tv_name: TextView get() = requireView().findViewById(R.id.tv_name)
val Fragment.tv_big_kg: TextView get() = requireView().findViewById(R.id.tv_big_kg)
/**
 * tv_bmi_value, tv_fat_value and tv_muscle_value share their names with View-receiver accessors in
 * the .view package, so which one applies depends on the receiver and the imports.
 */
val Fragment.tv_bmi_value: TextView get() = requireView().findViewById(R.id.tv_bmi_value)
val Fragment.tv_fat_value: TextView get() = requireView().findViewById(R.id.tv_fat_value)
val Fragment.tv_muscle_value: TextView get() = requireView().findViewById(R.id.tv_muscle_value)
val Fragment.tv_top_fat_unit: TextView get() = requireView().findViewById(R.id.tv_top_fat_unit)
val Fragment.tv_top_muscle_unit: TextView get() = requireView().findViewById(R.id.tv_top_muscle_unit)
val Fragment.card_basic: LinearLayout get() = requireView().findViewById(R.id.card_basic)
val Fragment.card_fat: LinearLayout get() = requireView().findViewById(R.id.card_fat)
val Fragment.card_muscle: LinearLayout get() = requireView().findViewById(R.id.card_muscle)
val Fragment.card_body_composition: LinearLayout get() = requireView().findViewById(R.id.card_body_composition)
/**
 * card_top_orange exists only in this Fragment set, while the other four card ids match those of
 * the activity_measure_detail layout.
 */
val Fragment.card_top_orange: LinearLayout get() = requireView().findViewById(R.id.card_top_orange)
