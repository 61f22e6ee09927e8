/*
 * Presenter contract for the main screen, bound to MainView.
 */
package kr.lorrolin.efilcare.main;

import kr.lorrolin.efilcare.base.Presenter;

public interface MainPresenter extends Presenter<MainView> {

}
