/*
 * Declares the push presenter type as a Presenter bound to PushView, adding no members.
 */
package kr.lorrolin.efilcare.pushcontroller;

import kr.lorrolin.efilcare.base.Presenter;

public interface PushPresenter extends Presenter<PushView> {
}
