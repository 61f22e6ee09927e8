/*
 * Binds the thermo presenter contract to ThermoView through the generic Presenter interface.
 */
package kr.lorrolin.efilcare.device.thermo;

import kr.lorrolin.efilcare.base.Presenter;

public interface ThermoContract extends Presenter<ThermoView> {
}
