/*
 * Binds the scale presenter contract to ScaleView through the generic Presenter interface.
 */
package kr.lorrolin.efilcare.device.scale.measure;

import kr.lorrolin.efilcare.base.Presenter;

public interface ScaleContract extends Presenter<ScaleView> {
}
