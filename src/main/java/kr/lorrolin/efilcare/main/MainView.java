/*
 * View callbacks for the main screen, which deliver the loaded service profile and the result of
 * the new-notice check.
 */
package kr.lorrolin.efilcare.main;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.NoticeHasNewResponse;
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse;

public interface MainView extends BaseView {

    public void onServiceProfileLoaded(ServiceProfileResponse response);
    public void onNoticeHasNew(NoticeHasNewResponse response);
}
