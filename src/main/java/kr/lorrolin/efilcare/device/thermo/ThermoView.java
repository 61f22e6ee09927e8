/*
 * Marker view interface for the thermo screen, adding nothing beyond BaseView.
 */
package kr.lorrolin.efilcare.device.thermo;

import kr.lorrolin.efilcare.base.BaseView;

public interface ThermoView extends BaseView {
}
