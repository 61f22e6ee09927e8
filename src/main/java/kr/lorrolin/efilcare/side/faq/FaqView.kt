/*
 * Declares the FAQ screen's callbacks and the presenter request that feeds them, one page at a
 * time.
 */
package kr.lorrolin.efilcare.side.faq

import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.base.Presenter
import kr.lorrolin.efilcare.data.remote.model.response.FaqListResponse

/** FAQ list screen; errors go to BaseView.showError. */
interface FaqView : BaseView {
    /** One page (10 items) of FAQ titles arrived. */
    fun showFaqList(response: FaqListResponse)
    /** Hides the "more" progress and brings back the "more" button. */
    fun hideProgress()
}

/**
 * FaqActivity calls updateFaqList, and the answers come back through showFaqList, hideProgress or
 * BaseView's showError.
 */
interface FaqPresenter : Presenter<FaqView> {
    /** Loads page [page] (0-based, 10 per page). */
    fun updateFaqList(page: Int)
}
