/*
 * Profile-screen presenter type bound to ProfileView, adding no methods beyond Presenter.
 */
package kr.lorrolin.efilcare.side.profile;

import kr.lorrolin.efilcare.base.Presenter;

public interface ProfileCallback extends Presenter<ProfileView> {
}
