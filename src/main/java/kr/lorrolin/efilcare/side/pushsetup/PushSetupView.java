/*
 * Callbacks the push settings presenter drives: one renders the loaded flags, one reports a single
 * flag update's outcome.
 */
package kr.lorrolin.efilcare.side.pushsetup;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.PushCheckResponse;
import kr.lorrolin.efilcare.data.remote.model.response.UpdatePushResponse;

public interface PushSetupView extends BaseView {
    void renderSchedule(PushCheckResponse pushCheckResponse);
    void onUpdatePushResult(UpdatePushResponse updatePushResponse, boolean isEnabled, String param);
}
