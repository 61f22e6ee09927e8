/*
 * Declares the device screen's presenter type as a Presenter over DeviceView.
 */
package kr.lorrolin.efilcare.side.device;

import kr.lorrolin.efilcare.base.Presenter;

public interface DevicePresenter extends Presenter<DeviceView> {
}
