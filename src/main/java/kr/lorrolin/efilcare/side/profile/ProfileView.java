/*
 * Callbacks a profile presenter calls with server profile data, separately for initial loading and
 * for completed updates.
 */
package kr.lorrolin.efilcare.side.profile;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse;

public interface ProfileView extends BaseView {


	void onProfileLoaded(ServiceProfileResponse response);



	void onProfileUpdated(ServiceProfileResponse response);
}
