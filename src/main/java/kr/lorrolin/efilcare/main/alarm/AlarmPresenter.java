/*
 * Presenter contract for the alarm list, adding paged push log loading.
 */
package kr.lorrolin.efilcare.main.alarm;

import kr.lorrolin.efilcare.base.Presenter;

public interface AlarmPresenter extends Presenter<AlarmView> {
    void loadPushLogs(boolean refresh, int offset, int limit);

}
