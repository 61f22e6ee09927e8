/*
 * Callbacks through which a community presenter pushes results to the screen: the post list, a
 * profile, events, a banner and a delete outcome, each as its server response model, plus distinct
 * server-error and network-error states.
 */
package kr.lorrolin.efilcare.community;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse;
import kr.lorrolin.efilcare.data.remote.model.response.BannerResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDeleteResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityEventResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityListResponse;

public interface CommunityView extends BaseView {

  void showServerError();

  void showNetworkError();

  void showPostList(CommunityListResponse communityListResponse);

  void showProfile(CommunityProfileResponse communityProfileResponse);

  void showEvents(CommunityEventResponse communityEventResponse);

  void showBanner(BannerResponse bannerResponse);

  void showDeleteResult(CommunityDeleteResponse response);
}
