/*
 * Presenter contract for the login screen, bound to LoginView.
 */
package kr.lorrolin.efilcare.login;

import kr.lorrolin.efilcare.base.Presenter;

public interface LoginPresenter extends Presenter<LoginView> {

}
