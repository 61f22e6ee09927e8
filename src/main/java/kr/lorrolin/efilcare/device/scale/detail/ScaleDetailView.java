/*
 * Detail screen callbacks: a loading toggle, an error state, and two ways of showing a graded
 * scale measurement entity.
 */
package kr.lorrolin.efilcare.device.scale.detail;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.ScaleMeasureGradeResponse;

public interface ScaleDetailView extends BaseView {

    void setLoading(boolean loading);

    void showComposition(ScaleMeasureGradeResponse.Entity entity);

    void showEntity(ScaleMeasureGradeResponse.Entity entity);

    void showError();
}
