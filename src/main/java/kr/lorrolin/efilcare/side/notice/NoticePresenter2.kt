/*
 * Fetches notices from the remote API one page at a time and passes the result or the error to the
 * view, keeping each request in the disposable container.
 */
package kr.lorrolin.efilcare.side.notice

import io.reactivex.disposables.CompositeDisposable

import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class NoticePresenter2: NoticePresenter {

    override var view: NoticeView
    override val disposables = CompositeDisposable()

    constructor(mView: NoticeView) {
        this.view = mView
    }

    /**
     * A page holds 10 items, so page 2 asks for offset 20 and count 10. If a page after the first
     * fails, the more button is shown before the error.
     */
    fun loadNotices(page: Int) {
        val request = EfilCareAPI.requestNoticeList(
            page * 10,
            10,
            {
                view.showNotices(it)
            },
            {
                if (page > 0) {
                    view.showMoreButton()
                }
                view.showNetworkError(it)
            }
        )
        disposables.add(request)
    }

    companion object {

    }

}
