/*
 * Callbacks through which a presenter gives the community detail screen a profile response, a
 * delete result and a detail response, and shows or hides a progress indicator. Each show method
 * receives a single response object.
 */
package kr.lorrolin.efilcare.community.detail;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDeleteResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDetailResponse;

public interface CommunityDetailView extends BaseView {
    void showProfile(CommunityProfileResponse communityProfileResponse);
    void showDeleteResult(CommunityDeleteResponse communityDeleteResponse);
    void showDetail(CommunityDetailResponse communityDetailResponse);

    void showProgress();
    void hideProgress();
}
