package kr.lorrolin.efilcare.side.pushsetup;

import kr.lorrolin.efilcare.base.Presenter;
import kr.lorrolin.efilcare.data.remote.model.request.UpdatePushRequest;

/**
 * Presenter contract for the push settings screen; loading the flags and changing one.
 */
public interface PushSetupPresenter extends Presenter<PushSetupView> {
    /** Loads the push flags; the result goes to renderSchedule. */
    void loadSchedule(int stringId);

    /** Sends one flag change; the result goes to onUpdatePushResult with isEnabled and param. */
    void updatePush(UpdatePushRequest updatePushRequest, boolean isEnabled, String param);

}
