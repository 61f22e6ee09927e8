/*
 * Declares the notice-list screen contract, where the view receives pages of notices and restores
 * its more button, and NoticePresenter is a Presenter bound to that view.
 */
package kr.lorrolin.efilcare.side.notice

import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.base.Presenter
import kr.lorrolin.efilcare.data.remote.model.response.NoticeListResponse

/** Notice list screen; request errors go to BaseView.showNetworkError. */
interface NoticeView : BaseView {
    /** One page (10 items) of notices arrived. */
    fun showNotices(response: NoticeListResponse)
    /** Hides the "more" progress and brings back the "more" button. */
    fun showMoreButton()
}

interface NoticePresenter : Presenter<NoticeView>
