/*
 * Callbacks the sympathy screen implements to show the loaded list, a profile, or a server error
 * panel.
 */
package kr.lorrolin.efilcare.community.sympathy;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunitySympathyResponse;

public interface SympathyView extends BaseView {
   void showSympathy(CommunitySympathyResponse response);

   void showProfile(CommunityProfileResponse response);

   void showServerError();
}
