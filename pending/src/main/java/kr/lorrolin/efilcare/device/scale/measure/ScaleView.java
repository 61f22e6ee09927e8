package kr.lorrolin.efilcare.device.scale.measure;

import kr.lorrolin.efilcare.base.BaseView;

/**
 * View side of the scale measurement screen; it adds nothing to BaseView.
 */
public interface ScaleView extends BaseView {
}
