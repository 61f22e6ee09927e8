/*
 * Presenter contract for the home screen, bound to HomeView; it declares no members of its own.
 */
package kr.lorrolin.efilcare.main.home;

import kr.lorrolin.efilcare.base.Presenter;

public interface HomePresenter extends Presenter<HomeView> {
}
