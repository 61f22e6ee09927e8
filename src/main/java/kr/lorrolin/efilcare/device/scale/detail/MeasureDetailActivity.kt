/*
 * Shows the detail of one scale measurement report. On every resume it reads the report key from
 * the intent and passes it to the presenter, and the ScaleDetailView callbacks below draw whatever
 * comes back. showEntity formats the time, colours the summary banner and highlights one grade
 * indicator in each of the weight, fat and skeletal-muscle rows. showComposition fills in the
 * value texts, then the bar graphs and the previous-versus-current arrows. showError replaces the
 * data area with a retry layout, and its button starts the same load again.
 */
package kr.lorrolin.efilcare.device.scale.detail

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.children

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.activity_measure_detail.*
import kotlinx.android.synthetic.main.activity_measure_detail.view.*

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.common.customview.ScaleBarGraph
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.model.response.ScaleMeasureGradeResponse

/**
 * The activity is its own view, so the presenter built below is handed this activity and calls
 * back into it.
 */
class MeasureDetailActivity : BaseActivity<ScaleDetailView, ScaleDetailPresenter>(), ScaleDetailView {
    /**
     * These are indexed by grade position: tintIconAt colours the icon child at index i with
     * iconColors[i].
     */
    private val iconColors = listOf(
        Color.parseColor("#ffca57"),
        Color.parseColor("#4bc98c"),
        Color.parseColor("#ff5757"),
        Color.parseColor("#099e7d")
    )

    /**
     * These are indexed by summary category, which showSummary picks from keywords in
     * totalMeasureResult.
     */
    private val resultColors = listOf(
        Color.parseColor("#4bc98c"),
        Color.parseColor("#ffca57"),
        Color.parseColor("#ff5757"),
        Color.parseColor("#ff8a57")
    )

    private val inactiveIconColor = Color.parseColor("#f6f6f6")
    /**
     * The alpha byte is zero, so text given this colour is fully transparent, which hides the
     * labels that are not selected.
     */
    private val inactiveTextColor = Color.parseColor("#00000000")
    private var selectedTextColor: Int = Color.parseColor("#ffffff")

    override val view: ScaleDetailView = this

    override val presenter: ScaleDetailPresenter = ScaleDetailPresenterImpl(this)

    override val layoutResId: Int = R.layout.activity_measure_detail


    /**
     * The toolbar becomes the action bar with a custom up icon and no title, so android.R.id.home
     * arrives in onOptionsItemSelected. The indicators start in their inactive state until data
     * loads.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.btn_right)
            setDisplayShowTitleEnabled(false)
        }
        tintIndicators()
        btn_retry_network.setOnClickListener { loadReport() }
    }

    /**
     * This resets the three indicator rows: every icon gets the inactive tint and every label
     * turns transparent, which leaves a clean slate before one position is highlighted.
     */
    fun tintIndicators() {

        ll_iv_weight.tintIcons()
        ll_tv_weight.setTextColorTransparent()
        ll_iv_fat.tintIcons()
        ll_tv_fat.setTextColorTransparent()
        ll_iv_skeleta.tintIcons()
        ll_tv_skeleta.setTextColorTransparent()

    }

    /**
     * Because the load runs on every resume, returning to the screen fetches and redraws the
     * report again.
     */
    override fun onResume() {
        super.onResume()
        loadReport()
    }

    fun loadReport() {
        // If the "reportKey" extra is missing, -1 is passed on to the presenter.
        val key = intent.getIntExtra("reportKey", -1)
        presenter.loadBodyComposition(key)
    }

    override fun setLoading(visible: Boolean) {
        cube_progressbar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showEntity(entity: ScaleMeasureGradeResponse.Entity) {
        sc_contents_area.visibility = View.VISIBLE
        ll_data_area.visibility = View.VISIBLE
        layout_network_check.visibility = View.GONE
        // SimpleDateFormat.parse throws ParseException if entity.time does not match this pattern.
        val formatedDate = SimpleDateFormat(
            "yyyy-MM-dd HH:mm",
            Locale.getDefault()
        ).parse(entity.time)

        // This turns 24-hour input into a 12-hour display with an English AM/PM marker, so "…
        // 14:30" becomes "… 02:30 PM".
        tv_time.text = SimpleDateFormat("MM/dd hh:mm a", Locale.ENGLISH).format(
            formatedDate
        )


        // The `!!` throws if valid is null.
        showSummary(entity.scaleMeasureResultDto.valid!!, entity.scaleMeasureResultDto)
        // The rows are reset before highlighting. Without this, a reload after onResume would
        // leave the previous report's highlight lit next to the new one.
        tintIndicators()
        val r0 = Integer.parseInt(entity.scaleMeasureResultDto.weightMeasure) // 0 ~ x : 정상 범위를 벗어나면, 2이기. UI 정형화...
        val r0_icon = r0
        // Grades above 2 are clamped to position 2. For example, weightMeasure "4" highlights
        // position 2, and "1" highlights position 1 in both the icon and label rows.
        if (r0_icon > 2) {
            ll_iv_weight.tintIconAt(2)
            ll_tv_weight.setTextColorAt(2)
        } else {
            ll_iv_weight.tintIconAt(r0_icon)
            ll_tv_weight.setTextColorAt(r0_icon)
        }
        // Fat uses the same clamp-to-2 highlighting as weight.
        val r1 = Integer.parseInt(entity.scaleMeasureResultDto.fatMeasure)
        val r1_icon = r1
        if (r1_icon > 2) {
            ll_iv_fat.tintIconAt(2)
            ll_tv_fat.setTextColorAt(2)
        } else {
            ll_iv_fat.tintIconAt(r1_icon)
            ll_tv_fat.setTextColorAt(r1_icon)
        }
        val r2 = Integer.parseInt(entity.scaleMeasureResultDto.skeletaMuscleMeasure)
        val r2_txt = r2
        // The skeletal-muscle label uses the clamp-to-2 rule on its own, separately from its icon
        // below.
        if (r2_txt > 2) {
            ll_tv_skeleta.setTextColorAt(2)
        } else {
            ll_tv_skeleta.setTextColorAt(r2_txt)
        }
        val r2_icon = r2
        if (r2_icon > 2) {
            ll_iv_skeleta.tintIconAt(2)
        } else {
            if (r2_icon == 3) {
                (ll_iv_skeleta.getChildAt(r2_icon) as ImageView).setColorFilter(iconColors[4])
            } else {
                ll_iv_skeleta.tintIconAt(r2_icon)
            }
        }


    }

    /**
     * The nickname line uses the string resource when the result is valid and a literal suffix
     * otherwise. The banner colour is picked by the first keyword that matches.
     */
    fun showSummary(isValid: Boolean, item: ScaleMeasureGradeResponse.ScaleMeasureResultDto) {
        tv_nickname.text =  if (isValid) {
            String.format(
                getString(R.string.record_scale_detail_top_name),
                UserRepository.getUser()?.svcNickname
            )
        } else {
            String.format("%s님은", "${UserRepository.getUser()?.svcNickname}")
        }

        // [아싸~정상!!, 겁나 마름 ㅋㅋ, 겁나 비만임. ㅋㅋ]
        var color_result = resultColors[0]
        // "비만" is checked first, so a result containing both "비만" and "과체중" gets resultColors[2].
        // When no keyword matches, resultColors[0] stays.
        if (item.totalMeasureResult.contains("비만")) {
            color_result = resultColors[2]
        } else if (item.totalMeasureResult.contains(
                "마른"
            ) || item.totalMeasureResult.contains("허약") || item.totalMeasureResult.contains(
                "저체중"
            )
        ) {
            color_result = resultColors[1]
        } else if (item.totalMeasureResult.contains("과체중")) {
            color_result = resultColors[3]
        }

        tv_result.text = item.totalMeasureResult
        tv_result.setBackgroundColor(color_result)

        tv_content1.text = item.totalMeasureContents1
        tv_content2.text = item.totalMeasureContents2
    }

    /**
     * Each graph gets its grade position from the matching *Measure string and its fill from the
     * matching *Value. Integer.parseInt throws NumberFormatException on any string that is not a
     * number.
     */
    fun setupGraphs(item: ScaleMeasureGradeResponse.ScaleMeasureResultDto) {
        card_basic.graph_weight.setEnableItem(Integer.parseInt(item.weightMeasure))
        card_basic.graph_bmi.setEnableItem(Integer.parseInt(item.bmiMeasure))

        card_basic.graph_weight.apply {
            setRatio(item.weightValue)
        }

        card_basic.graph_bmi.apply {
            setRatio(item.bmiValue)
        }

        card_fat.graph_fat.setEnableItem(Integer.parseInt(item.fatMeasure))
        card_fat.graph_visceral.setEnableItem(Integer.parseInt(item.visceralFatMeasure))
        card_fat.graph_fat.setRatio(item.fatValue)
        card_fat.graph_visceral.setRatio(item.visceralFatValue)

        card_muscle.graph_muscle.setEnableItem(Integer.parseInt(item.muscleVolumeMeasure))
        card_muscle.graph_skeleta.setEnableItem(Integer.parseInt(item.skeletaMuscleMeasure))
        card_muscle.graph_bmr.setEnableItem(Integer.parseInt(item.bmrMeasure))
        card_muscle.graph_muscle.setRatio(item.muscleVolumeValue)
        card_muscle.graph_skeleta.setRatio(item.skeletaMuscleValue)
        card_muscle.graph_bmr.setRatio(item.bmrValue)

        card_body_composition.graph_water.setEnableItem(Integer.parseInt(item.waterMeasure))
        card_body_composition.graph_protein.setEnableItem(Integer.parseInt(item.proteinMeasure))
        card_body_composition.graph_bone.setEnableItem(Integer.parseInt(item.boneVolumeMeasure))
        card_body_composition.graph_water.setRatio(item.waterValue)
        card_body_composition.graph_protein.setRatio(item.proteinValue)
        card_body_composition.graph_bone.setRatio(item.boneVolumeValue)

        // 화살표 뽑기.
        // -1:전회보다감소
        // 0:전회와동일
        // 1:전회보다증가
        setCompareIcons(item)

    }

    /**
     * Only exactly 0 and -1 have their own drawables. Any other value, such as 1, 2 or -5, shows
     * the up arrow.
     */
    fun arrowResFor(compare: Int): Int {
        return when (compare) {
            0 -> R.drawable.arrow_zero
            -1 -> R.drawable.arrow_down
            else -> R.drawable.arrow_up
        }
    }

    /**
     * Each of the ten comparison icons maps its *CompareValue through arrowResFor.
     */
    fun setCompareIcons(item: ScaleMeasureGradeResponse.ScaleMeasureResultDto) {
        card_basic.iv_weight_increase.setImageResource(arrowResFor(item.weightCompareValue))
        card_basic.iv_bmi_increase.setImageResource(arrowResFor(item.bmiCompareValue))
        card_fat.iv_fat_increase.setImageResource(arrowResFor(item.fatCompareValue))
        card_fat.iv_visceral_increase.setImageResource(arrowResFor(item.visceralCompareValue))
        card_muscle.iv_muscle_increase.setImageResource(arrowResFor(item.muscleCompareValue))
        card_muscle.iv_skeleta_increase.setImageResource(arrowResFor(item.skeletaCompareValue))
        card_muscle.iv_bmr_increase.setImageResource(arrowResFor(item.bmrCompareValue))
        card_body_composition.iv_water_increase.setImageResource(arrowResFor(item.waterCompareValue))
        card_body_composition.iv_protein_increase.setImageResource(arrowResFor(item.proteinCompareValue))
        card_body_composition.iv_bone_increase.setImageResource(arrowResFor(item.boneCompareValue))
    }

    /**
     * This fills the ten value texts, asks each graph to schedule a cursor update, and then
     * configures the graphs' grades, ratios and arrows through setupGraphs.
     */
    override fun showComposition(result: ScaleMeasureGradeResponse.Entity) {
        card_basic.tv_weight_value.text = result.scaleMeasureDto.weight.formatValue()
        card_basic.tv_bmi_value.text = result.scaleMeasureDto.bmi.formatValue()
        card_fat.tv_fat_value.text = result.scaleMeasureDto.fat.formatValue()
        // Visceral fat is shown with its own toString instead of the one-decimal formatting used
        // for the other values.
        card_fat.tv_visceral_value.text = result.scaleMeasureDto.visceralFat.toString()
        card_muscle.tv_muscle_value.text = result.scaleMeasureDto.muscleVolume.formatValue()
        card_muscle.tv_skeleta_value.text = result.scaleMeasureDto.skeletaMuscle.formatValue()
        card_muscle.tv_bmr_value.text = result.scaleMeasureDto.bmr.formatValue()

        card_body_composition.tv_water_value.text = result.scaleMeasureDto.water.formatValue()
        card_body_composition.tv_protein_value.text = result.scaleMeasureDto.protein.formatValue()
        card_body_composition.tv_bone_value.text = result.scaleMeasureDto.boneVolume.formatValue()

        // 뜨도록.
        card_basic.graph_weight.scheduleCursorUpdate()
        card_basic.graph_bmi.scheduleCursorUpdate()
        card_fat.graph_fat.scheduleCursorUpdate()
        card_fat.graph_visceral.scheduleCursorUpdate()
        card_muscle.graph_muscle.scheduleCursorUpdate()
        card_muscle.graph_skeleta.scheduleCursorUpdate()
        card_muscle.graph_bmr.scheduleCursorUpdate()
        card_body_composition.graph_water.scheduleCursorUpdate()
        card_body_composition.graph_protein.scheduleCursorUpdate()
        card_body_composition.graph_bone.scheduleCursorUpdate()

        setupGraphs(result.scaleMeasureResultDto)
    }

    /**
     * Home closes the activity, but the call still falls through to super, and super's result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the data area and the retry layout are switched here. sc_contents_area and the progress
     * bar are left as they were.
     */
    override fun showError() {
        ll_data_area.visibility = View.GONE
        layout_network_check.visibility = View.VISIBLE
    }


    /**
     * This rounds to one decimal using the default locale, so 72.34f becomes "72.3" and the
     * decimal separator follows the device locale.
     */
    fun Float.formatValue(): String {
        return "%.1f".format(this)
    }

    /**
     * This assumes the child at index is an ImageView, and iconColors must have an entry at that
     * same index.
     */
    fun ViewGroup.tintIconAt(index: Int) {
        (getChildAt(index) as ImageView).setColorFilter(iconColors[index])
    }

    fun ViewGroup.tintIcons() {
        // 자식 뷰를 돌면서 ImageView 로 보고 색을 입힌다
        for (i in this.children) {
            (i as ImageView).setColorFilter(inactiveIconColor)
        }
    }

    /**
     * This applies selectedTextColor to the single label at index. tintIndicators has already made
     * the other labels transparent.
     */
    fun ViewGroup.setTextColorAt(index: Int) {
        (getChildAt(index) as TextView).setTextColor(selectedTextColor)
    }

    /**
     * Every child is cast to TextView, so the row may contain only text views.
     */
    fun ViewGroup.setTextColorTransparent() {
        for (i in this.children) {
            (i as TextView).setTextColor(inactiveTextColor)
        }
    }

}
