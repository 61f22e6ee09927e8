/*
 * Presenter contract tying the Omron screen to its OmronView type.
 */
package kr.lorrolin.efilcare.device.omron;

import kr.lorrolin.efilcare.base.Presenter;

public interface OmronPresenter extends Presenter<OmronView> {}
