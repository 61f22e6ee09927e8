package kr.lorrolin.efilcare.side.notice

import g.a.c0.b

import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class NoticePresenter2: NoticePresenter {

    private var view: NoticeView
    private val disposables = b()

    constructor(mView: NoticeView) {
        this.view = mView
    }

    fun getView(): NoticeView {
        return view
    }

    override fun setView(view: NoticeView) {
        this.view = view
    }

    override fun getDisposables(): b {
        return disposables
    }

    /**
     * Pages hold 10 items, so page 2 asks from offset 20 for 10 notices.
     */
    fun loadNotices(page: Int) {
        val request = EfilCareAPI.requestNoticeList(
            page * 10,
            10,
            {
                view.showNotices(it)
            },
            {
                // On failure past the first page the more button comes back so the user can retry.
                if (page > 0) {
                    view.showMoreButton()
                }
                view.showNetworkError(it)
            }
        )
        disposables.b(request)
    }

    companion object {

    }

}
