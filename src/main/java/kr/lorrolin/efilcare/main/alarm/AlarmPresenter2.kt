/*
 * Requests one page of push logs and shows a loading indicator until the request ends. It then
 * hands either the response and refresh flag or the error to the view.
 */
package kr.lorrolin.efilcare.main.alarm

import io.reactivex.disposables.CompositeDisposable

import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class AlarmPresenter2(mView: AlarmView) : AlarmPresenter {

    override var view: AlarmView = mView
    override val disposables = CompositeDisposable()

    fun getAlarmView(): AlarmView {
        return view
    }

    override fun loadPushLogs(refresh: Boolean, offset: Int, limit: Int) {
        view.showLoading()
        // The refresh flag is passed on unchanged so the view can choose between replacing and
        // appending.
        val disposable = EfilCareAPI.requestPushLog(offset, limit, { response ->
            view.hideLoading()
            view.onPushLogLoaded(response, refresh)
        },
                { throwable ->
                    view.hideLoading()
                    view.showNetworkError(throwable)
                })
        // Kept in disposables so the request can be cancelled together with the presenter's other
        // subscriptions.
        this.disposables.add(disposable)
    }
}
