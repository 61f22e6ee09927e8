/*
 * Presenter contract for the cheer screen: profile and cheer-list requests.
 */
package kr.lorrolin.efilcare.community.cheering;

import kr.lorrolin.efilcare.base.Presenter;

public interface CheeringPresenter extends Presenter<CheeringView> {
  void requestProfile(String uid);

  void loadCheer(int writingId);
}
