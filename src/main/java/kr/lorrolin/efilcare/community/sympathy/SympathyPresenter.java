/*
 * Presenter contract whose one added call loads a profile by record key.
 */
package kr.lorrolin.efilcare.community.sympathy;

import kr.lorrolin.efilcare.base.Presenter;

public interface SympathyPresenter extends Presenter<SympathyView> {
   void loadProfile(String recordKey);
}
