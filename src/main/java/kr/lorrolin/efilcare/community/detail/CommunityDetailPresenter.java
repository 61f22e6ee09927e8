/*
 * Presenter contract for the community detail screen; adds no methods.
 */
package kr.lorrolin.efilcare.community.detail;

import kr.lorrolin.efilcare.base.Presenter;

public interface CommunityDetailPresenter extends Presenter<CommunityDetailView> {}
