/*
 * Shows one scale measurement result. onResume reads a time string, a ScaleMeasureData and a
 * ScaleMeasureGradeResponse.ScaleMeasureResultDto from the fragment arguments, then fills the
 * summary header and the basic, fat, muscle and body-composition cards. The measurement is bound
 * first because it sets hasFatData, and every later section reads that flag to choose between
 * showing values and dimming the card. The grade data then drives each ScaleBarGraph through
 * setEnableItem and setRatio and picks the comparison arrow images. When no fat data is found, the
 * host activity is asked to show its record warning.
 */
package kr.lorrolin.efilcare.device.scale.measure

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_efil_scale_result.*
import kotlinx.android.synthetic.main.fragment_efil_scale_result.view.*

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseMvpFragment
import kr.lorrolin.efilcare.common.customview.ScaleBarGraph
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.model.response.ScaleMeasureGradeResponse
import kr.lorrolin.efilcare.device.scale.EfilScaleConnectActivity

class ScaleResultFragment : BaseMvpFragment<ScaleView, ScaleContract>(), ScaleView {
    override fun getLayoutId() = R.layout.fragment_efil_scale_result
    override val homeView: ScaleView = this
    /**
     * The presenter is built during construction with this fragment as its view, so it exists
     * before any lifecycle callback runs.
     */
    override val controller: ScaleContract = ScalePresenter(this)

    /**
     * Set from the measure argument in onResume and read by the summary, section, judge and arrow
     * methods; it stays false when no measure argument is present.
     */
    private var hasFatData = false

    /**
     * Number of leading children in a row that dimSection treats as TextViews; children at this
     * index or later are hidden instead.
     */
    private val textViewCount = 3
    /**
     * Gray applied to card titles and dimmed text when body-fat values are absent.
     */
    private val disabledColor = Color.parseColor("#cbcbcb")

    override fun initViews(view: View, savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        if (arguments != null) {
            arguments!!.getString("timeData")?.let {
                // The input pattern must match the "timeData" argument, otherwise parse throws
                // ParseException, which is not caught here; the output uses Locale.ENGLISH, so the
                // AM/PM marker is in English whatever the device language.
                val simpleDateFormat = SimpleDateFormat("yyy-MM-dd HH:mm", Locale.getDefault())
                val myformat = SimpleDateFormat("MM/dd hh:mm a", Locale.ENGLISH)

                val date = simpleDateFormat.parse(it)
                val dateString = myformat.format(date)

                tv_date_time.text = dateString
            }

            // A bmr above 0.0001 counts as a full body-composition reading: bmr 0.0 gives false
            // and 1350.2 gives true. This must run before judgeData is bound, because
            // bindJudgeData and showCompareArrows read the flag.
            arguments!!.getParcelable<ScaleMeasureData>("measureData")?.let { data ->
                hasFatData = data.bmr > 0.0001f
                bindMeasureData(data)
            }

            arguments!!.getParcelable<ScaleMeasureGradeResponse.ScaleMeasureResultDto>("judgeData")?.let {
                bindJudgeData(it)
            }

            // Runs after both arguments are bound; the cast assumes the host is
            // EfilScaleConnectActivity and throws ClassCastException otherwise.
            if (!hasFatData) {
                (activity as EfilScaleConnectActivity).showRecordWarning()
            }
        }
    }

    override fun bindMeasureData(data: ScaleMeasureData) {
        // The nickname comes from the locally stored user; when getUser returns null the text is
        // set to null.
        tv_name.text = UserRepository.getUser()?.svcNickname // 로컬DB 유저 닉네임 표시

        bindSummary(data)
        bindBasicSection(data)
        // The weight and BMI graphs are reset here and receive their grades later from
        // bindJudgeData, which onResume calls after this method.
        card_basic.graph_bmi.resetGraph()
        card_basic.graph_weight.resetGraph()
        bindFatSection(data)
        bindMuscleSection(data)
        bindBodyCompositionSection(data)
    }

    /**
     * Shorthand used by every section binder to pass -1 to setEnableItem.
     */
    private fun ScaleBarGraph.resetGraph() {
        setEnableItem(-1)
    }

    // 상단 요약 체중/BMI/체지방/근육량 값 표시
    override fun bindSummary(data: ScaleMeasureData) {
        // Weight and BMI always show a number, while the fat and muscle values depend on
        // hasFatData.
        tv_big_kg.text = formatOneDecimal(data.weight)
        tv_bmi_value.text = formatOneDecimal(data.bmi)

        if (hasFatData) {
            tv_fat_value.text = formatOneDecimal(data.fat)
            tv_muscle_value.text = formatOneDecimal(data.muscleVolume)
        } else {
            // 미측정시 "-"로 표시
            tv_fat_value.text = "-"
            // Clearing the unit labels leaves a lone "-" with no unit after it.
            tv_top_fat_unit.text = ""
            tv_muscle_value.text = "-"
            tv_top_muscle_unit.text = ""
        }
    }

    // 기초 측정 섹션 (체중, BMI)
    override fun bindBasicSection(data: ScaleMeasureData) {
        // There is no flag check here, because weight and BMI are shown even without fat data.
        card_basic.tv_weight_value.text = formatOneDecimal(data.weight)
        card_basic.tv_bmi_value.text = formatOneDecimal(data.bmi)
    }

    // 체지방 정보 섹션 (체지방률, 내장지방)
    override fun bindFatSection(data: ScaleMeasureData) {
        // Without fat data, the title is grayed, each row is dimmed by dimSection and both graphs
        // are reset. bindJudgeData then skips the fat grades, so the reset state remains.
        if (hasFatData) {
            card_fat.tv_fat_value.text = formatOneDecimal(data.fat)
            card_fat.tv_visceral_value.text = formatOneDecimal(data.visceralFat)
        } else {
            // 미측정 시 타이틀만 회색 + 하위 텍스트 영역 통째로 회색 처리
            card_fat.tv_card_fat_title.setTextColor(disabledColor)
            dimSection(card_fat.ll_fat_text_area)
            dimSection(card_fat.ll_visceral_text_area)
            card_fat.graph_fat.resetGraph()
            card_fat.graph_visceral.resetGraph()
        }
    }

    // 근육 정보 섹션 (근육량, 골격근량, 기초대사량)
    override fun bindMuscleSection(data: ScaleMeasureData) {
        // Follows the same pattern as bindFatSection over three rows: muscle volume, skeletal
        // muscle and BMR.
        if (hasFatData) {
            card_muscle.tv_muscle_value.text = formatOneDecimal(data.muscleVolume)
            card_muscle.tv_skeleta_value.text = formatOneDecimal(data.skeletaMuscle)
            card_muscle.tv_bmr_value.text = formatOneDecimal(data.bmr)
        } else {
            card_muscle.tv_card_muscle_title.setTextColor(disabledColor)
            dimSection(card_muscle.ll_muscle_text_area)
            dimSection(card_muscle.ll_skeleta_text_area)
            dimSection(card_muscle.ll_bmr_text_area)
            card_muscle.graph_muscle.resetGraph()
            card_muscle.graph_skeleta.resetGraph()
            card_muscle.graph_bmr.resetGraph()
        }
    }

    // 체성분 섹션 (수분, 단백질, 무기질)
    override fun bindBodyCompositionSection(data: ScaleMeasureData) {
        // Follows the same pattern for the water, protein and bone rows.
        if (hasFatData) {
            card_body_composition.tv_water_value.text = formatOneDecimal(data.waterRate)
            card_body_composition.tv_protein_value.text = formatOneDecimal(data.protein)
            card_body_composition.tv_bone_value.text = formatOneDecimal(data.boneVolume)
        } else {
            card_body_composition.tv_card_body_composition_title.setTextColor(disabledColor)
            dimSection(card_body_composition.ll_water_text_area)
            dimSection(card_body_composition.ll_protein_text_area)
            dimSection(card_body_composition.ll_bone_text_area)
            card_body_composition.graph_water.resetGraph()
            card_body_composition.graph_protein.resetGraph()
            card_body_composition.graph_bone.resetGraph()
        }
    }

    // 소수점 한자리까지 출력 (ex. 63.50 → 63.5, 12.30 → 12.3)
    fun formatOneDecimal(value: Float): String {
        // Uses the default locale, so the decimal separator follows the device setting; for
        // example, 63.46 gives "63.5" and 12.04 gives "12.0".
        return String.format("%.1f", value)
    }

    /**
     * Each row is expected to start with three TextViews. Index 0 is only grayed, index 1 is
     * grayed and set to "-", and index 2 is grayed and hidden. Any child from index 3 on is
     * hidden, so in a row of five children, children 3 and 4 are hidden. If one of the first three
     * children is not a TextView, the cast throws ClassCastException.
     */
    private fun dimSection(layout: android.widget.LinearLayout) {
        val childCount = layout.childCount
        for (i in 0 until childCount) {
            val child = layout.getChildAt(i)
            if (i < textViewCount) {
                // 앞쪽 TextView들 회색 처리
                (child as TextView).let { textView ->
                    textView.setTextColor(disabledColor)
                    if (i == 1) textView.text = "-"
                    else if (i == 2) textView.visibility = View.GONE
                }
            } else {
                child.visibility = View.GONE
            }
        }
    }

    //판단 결과 데이터들
    override fun bindJudgeData(data: ScaleMeasureGradeResponse.ScaleMeasureResultDto) {
        (card_top_orange as LinearLayout).tv_prev_weight.text = data.beforeWeight.toString() //이전 몸무게

        // All ten graphs get scheduleCursorUpdate before any grade or ratio is set, whether or not
        // fat data exists.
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

        //등급 데이터들
        //기초 측정 구간
        card_basic.graph_weight.setEnableItem(data.weightMeasure.toInt())
        card_basic.graph_bmi.setEnableItem(data.bmiMeasure.toInt())

        //포지션 설정
        card_basic.graph_weight.setRatio(data.weightValue)
        // Only the weight and BMI graphs get a grade and ratio unconditionally. The remaining
        // eight are set only when hasFatData is true; otherwise they keep the reset applied by the
        // section binders.
        card_basic.graph_bmi.setRatio(data.bmiValue)

        // 이후는 fat 값이 있는지 없는지에 따라 달라지는 상태 처리
        if(hasFatData) {
            //체지방 정보 구간
            card_fat.graph_fat.setEnableItem(data.fatMeasure.toInt())
            card_fat.graph_visceral.setEnableItem(data.visceralFatMeasure.toInt())

            card_fat.graph_fat.setRatio(data.fatValue)
            card_fat.graph_visceral.setRatio(data.visceralFatValue)

            //근육 정보 구간
            card_muscle.graph_muscle.setEnableItem(data.muscleVolumeMeasure.toInt())
            card_muscle.graph_skeleta.setEnableItem(data.skeletaMuscleMeasure.toInt())
            card_muscle.graph_bmr.setEnableItem(data.bmrMeasure.toInt())

            card_muscle.graph_muscle.setRatio(data.muscleVolumeValue)
            card_muscle.graph_skeleta.setRatio(data.skeletaMuscleValue)
            card_muscle.graph_bmr.setRatio(data.bmrValue)

            //신체구성 섹션
            card_body_composition.graph_water.setEnableItem(data.waterMeasure.toInt())
            card_body_composition.graph_protein.setEnableItem(data.proteinMeasure.toInt())
            card_body_composition.graph_bone.setEnableItem(data.boneVolumeMeasure.toInt())

            card_body_composition.graph_water.setRatio(data.waterValue)
            card_body_composition.graph_protein.setRatio(data.proteinValue)
            card_body_composition.graph_bone.setRatio(data.boneVolumeValue)
        }

        //화살표 표시
        showCompareArrows(data)
    }

    /**
     * The weight and BMI arrows are always made visible. The other eight arrows are made visible
     * only when hasFatData is true; without it they keep the visibility the layout gives them.
     */
    override fun showCompareArrows(data: ScaleMeasureGradeResponse.ScaleMeasureResultDto) {
        // weight, bmi 화살표 visible
        card_basic.iv_weight_increase.visibility = View.VISIBLE
        card_basic.iv_bmi_increase.visibility = View.VISIBLE

        // Each compare value is mapped to an image through getArrowDrawable.
        card_basic.iv_weight_increase.setImageResource(getArrowDrawable(data.weightCompareValue))
        card_basic.iv_bmi_increase.setImageResource(getArrowDrawable(data.bmiCompareValue))

        if(hasFatData) {
            // fat, visceral 화살표 visible
            card_fat.iv_fat_increase.visibility = View.VISIBLE
            card_fat.iv_fat_increase.setImageResource(getArrowDrawable(data.fatCompareValue))
            card_fat.iv_visceral_increase.visibility = View.VISIBLE
            card_fat.iv_visceral_increase.setImageResource(getArrowDrawable(data.visceralCompareValue))

            // muscle, skeleta, bmr 화살표 visible
            card_muscle.iv_muscle_increase.visibility = View.VISIBLE
            card_muscle.iv_muscle_increase.setImageResource(getArrowDrawable(data.muscleCompareValue))
            card_muscle.iv_skeleta_increase.visibility = View.VISIBLE
            card_muscle.iv_skeleta_increase.setImageResource(getArrowDrawable(data.skeletaCompareValue))
            card_muscle.iv_bmr_increase.visibility = View.VISIBLE
            card_muscle.iv_bmr_increase.setImageResource(getArrowDrawable(data.bmrCompareValue))

            // water, protein, bone 화살표 visible
            card_body_composition.iv_water_increase.visibility = View.VISIBLE
            card_body_composition.iv_water_increase.setImageResource(getArrowDrawable(data.waterCompareValue))
            card_body_composition.iv_protein_increase.visibility = View.VISIBLE
            card_body_composition.iv_protein_increase.setImageResource(getArrowDrawable(data.proteinCompareValue))
            card_body_composition.iv_bone_increase.visibility = View.VISIBLE
            card_body_composition.iv_bone_increase.setImageResource(getArrowDrawable(data.boneCompareValue))
        }
    }

    /**
     * Only -1 and 0 have their own images; any other value, for example 1 or -2, falls through to
     * arrow_up.
     */
    override fun getArrowDrawable(value: Int): Int {
        return when (value) {
            -1 -> R.drawable.arrow_down
            0 -> R.drawable.arrow_zero
            else -> R.drawable.arrow_up
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
