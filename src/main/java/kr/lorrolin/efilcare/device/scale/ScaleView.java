/*
 * View callbacks the scale flow uses to show results and button states.
 */
package kr.lorrolin.efilcare.device.scale;

import kr.lorrolin.efilcare.base.BaseView;

public interface ScaleView extends BaseView {
    void showResult();
    void setButtonState(int state);
}
