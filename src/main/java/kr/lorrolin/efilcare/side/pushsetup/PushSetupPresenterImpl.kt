/*
 * Reads and changes push notification settings through EfilCareAPI and forwards each result or
 * network error to PushSetupView. Every request's subscription is added to disposables, so
 * clearing that container covers all requests this presenter started.
 */
package kr.lorrolin.efilcare.side.pushsetup

import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.request.UpdatePushRequest

class PushSetupPresenterImpl(mView: PushSetupView) : PushSetupPresenter {

    override var view = mView

    override val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    override fun loadSchedule(stringId: Int) {
        val subscription =
            EfilCareAPI.requestPushCheck(
                    {
                        view.renderSchedule(it)
                    },
                    {
                        view.showNetworkError(it)
                    }
            )
        disposables.add(subscription)
    }

    override fun updatePush(updatePushRequest: UpdatePushRequest, on: Boolean, param: String) {
        val subscription = EfilCareAPI.requestUpdatePush(
                updatePushRequest,
                {
                    // The on and param values are not sent with the request; they are handed back
                    // to the view together with the result.
                    view.onUpdatePushResult(it, on, param)
                },
                {
                    view.showNetworkError(it)
                }
        )
        disposables.add(subscription)
    }
}
