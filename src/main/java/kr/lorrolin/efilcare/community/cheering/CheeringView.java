/*
 * Callbacks a cheer presenter uses to deliver a profile, the cheer list of a post, or a server
 * error to the screen.
 */
package kr.lorrolin.efilcare.community.cheering;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityCheerResponse;

public interface CheeringView extends BaseView {

  void showProfile(CommunityProfileResponse communityProfileResponse);

  void showCheerList(CommunityCheerResponse communityCheerResponse);

  void showServerError();
}
