package kr.lorrolin.efilcare.community.write;

import kr.lorrolin.efilcare.base.Presenter;

/**
 * Presenter of the write/edit screen; adds nothing beyond the base contract.
 */
public interface WritePresenter extends Presenter<WriteView> {}
