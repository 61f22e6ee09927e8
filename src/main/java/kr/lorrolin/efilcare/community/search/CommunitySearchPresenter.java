/*
 * Presenter contract for the community search screen; adds no methods.
 */
package kr.lorrolin.efilcare.community.search;

import kr.lorrolin.efilcare.base.Presenter;

public interface CommunitySearchPresenter extends Presenter<CommunitySearchView> {}
