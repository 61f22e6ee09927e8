/*
 * Callbacks through which the home screen receives summary, banner and schedule responses and is
 * told to hide its progress indicator. They add to the BaseView contract.
 */
package kr.lorrolin.efilcare.main.home;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.BannerResponse;
import kr.lorrolin.efilcare.data.remote.model.response.ScheduleResponse;
import kr.lorrolin.efilcare.data.remote.model.response.SummaryResponse;

public interface HomeView extends BaseView {
    void showSummary(SummaryResponse response);
    void showBanner(BannerResponse response);
    void showSchedule(ScheduleResponse response);
    void hideProgress();
}
