/*
 * Callbacks a search result screen implements to show a profile, a banner, a delete result, one
 * page of community list entries, an empty state or an error. It is tied to SearchResultPresenter
 * through the Presenter generic.
 */
package kr.lorrolin.efilcare.community.searchresult;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse;
import kr.lorrolin.efilcare.data.remote.model.response.BannerResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDeleteResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityListResponse;

public interface SearchResultView extends BaseView {
  void showProfile(CommunityProfileResponse communityProfileResponse);
  void showBanner(BannerResponse bannerResponse);
  void showDeleteResult(CommunityDeleteResponse communityDeleteResponse);
  void showList(CommunityListResponse.Entity entity);
  void showEmpty();
  void showError();
}
