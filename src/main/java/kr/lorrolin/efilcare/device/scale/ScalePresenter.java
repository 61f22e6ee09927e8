/*
 * Presenter contract tying the scale screen to its ScaleView type.
 */
package kr.lorrolin.efilcare.device.scale;

import kr.lorrolin.efilcare.base.Presenter;

public interface ScalePresenter extends Presenter<ScaleView> {}
