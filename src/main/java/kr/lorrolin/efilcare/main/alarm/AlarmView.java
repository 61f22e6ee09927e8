/*
 * View callback that receives a page of push logs and whether that page is a refresh.
 */
package kr.lorrolin.efilcare.main.alarm;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.PushLogResponse;

public interface AlarmView extends BaseView {
    public void onPushLogLoaded(PushLogResponse pushLogResponse, boolean refresh);
}
