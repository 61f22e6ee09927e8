/*
 * Declares the callbacks the scale screen implements. Most bind methods take a ScaleMeasureData,
 * two take the nested grade result DTO, and getArrowDrawable returns an int for a given int value.
 */
package kr.lorrolin.efilcare.device.scale.measure;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.ScaleMeasureGradeResponse;

/**
 * View side of the scale measurement screen: shows one measurement and its grades.
 */
public interface ScaleView extends BaseView {
    void bindMeasureData(ScaleMeasureData data);
    void bindSummary(ScaleMeasureData data);
    void bindBasicSection(ScaleMeasureData data);
    void bindFatSection(ScaleMeasureData data);
    void bindMuscleSection(ScaleMeasureData data);
    void bindBodyCompositionSection(ScaleMeasureData data);
    /**
     * Takes the nested ScaleMeasureResultDto of the grade response rather than the response
     * itself.
     */
    void bindJudgeData(ScaleMeasureGradeResponse.ScaleMeasureResultDto data);
    void showCompareArrows(ScaleMeasureGradeResponse.ScaleMeasureResultDto data);
    int getArrowDrawable(int value);
}
