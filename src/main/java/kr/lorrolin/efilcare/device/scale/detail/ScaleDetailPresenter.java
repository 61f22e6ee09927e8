/*
 * Contract for loading one body composition record into the detail screen.
 */
package kr.lorrolin.efilcare.device.scale.detail;

import kr.lorrolin.efilcare.base.Presenter;

public interface ScaleDetailPresenter extends Presenter<ScaleDetailView> {

    void loadBodyComposition(int index);
}
