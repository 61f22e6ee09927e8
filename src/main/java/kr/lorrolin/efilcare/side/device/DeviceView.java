/*
 * Names the device screen's view type; it adds nothing to BaseView.
 */
package kr.lorrolin.efilcare.side.device;

import kr.lorrolin.efilcare.base.BaseView;

public interface DeviceView extends BaseView{
}
