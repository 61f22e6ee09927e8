package kr.lorrolin.efilcare.side.pushsetup;

import kr.lorrolin.efilcare.base.Presenter;

/**
 * Presenter contract for the push settings screen; it adds no methods of its own.
 */
public interface PushSetupPresenter extends Presenter<PushSetupView> {

}
