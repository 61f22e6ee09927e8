/*
 * Presenter contract for the community screen, covering list, detail, like and delete requests.
 */
package kr.lorrolin.efilcare.community;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kr.lorrolin.efilcare.base.Presenter;

public interface CommunityPresenter extends Presenter<CommunityView> {

  void requestCommunityList(String bannerPosition);

  void loadCommunityDetail(int postIdx);

  void updateLikeStatus(
      int postIdx,
      int likeState,
      int position
  );

  void deletePost(
      int postIdx,
      String deletePwd
  );

  /**
   * Java-side form of a Kotlin function that takes a String; its Unit return carries no value.
   */
  void requestWithCallback(
      int postIdx,
      String deletePwd,
      Function1<? super String, Unit> callback
  );
}
