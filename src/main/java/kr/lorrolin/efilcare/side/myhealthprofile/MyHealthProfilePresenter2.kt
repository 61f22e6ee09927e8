/*
 * Drives the health profile screen through remote calls: each load or update first shows the
 * loading indicator, then calls the API with a success callback and a failure callback, and both
 * callbacks hide the indicator before passing the result or error on to the view. Each returned
 * subscription goes into the shared disposable container so it can be released with the others.
 */
package kr.lorrolin.efilcare.side.myhealthprofile

import io.reactivex.disposables.CompositeDisposable

import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.MyProfile

class MyHealthProfilePresenter2: MyHealthProfilePresenter {
    override var view: MyHealthProfileView
    override val disposables = CompositeDisposable()

    constructor(mView: MyHealthProfileView) {
        this.view = mView
    }

    fun loadMyHealthProfile() {
        view.showLoading()
        val request = EfilCareAPI.requestGetmyHealthProfile(
            {
                view.hideLoading()
                view.showProfile(it)
            },
            {
                view.hideLoading()
                view.showNetworkError(it)
                // A failed load closes the screen, while a failed update below only reports the
                // error and leaves the screen open.
                view.closeActivity()
            }
        )
        // Keeping the subscription here lets it be disposed instead of calling back into a gone
        // view.
        disposables.add(request)
    }

    fun updateMyHealthProfile(myProfile: MyProfile) {
        view.showLoading()
        val request = EfilCareAPI.requestUpdateMyHealthProfile(
            myProfile,
            {
                view.hideLoading()
                view.showProfileUpdate(it)
            },
            {
                view.hideLoading()
                view.showNetworkError(it)
            }
        )
        disposables.add(request)
    }
}
