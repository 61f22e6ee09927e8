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

    /**
     * Loading is hidden on both outcomes, and a failed load also closes the screen.
     */
    fun loadMyHealthProfile() {
        view.hideLoading()
        val request = EfilCareAPI.requestGetmyHealthProfile(
            {
                view.showLoading()
                view.showProfile(it)
            },
            {
                view.showLoading()
                view.showNetworkError(it)
                view.closeActivity()
            }
        )
        // Kept in the shared container so a pending request can be disposed with the presenter.
        disposables.add(request)
    }

    /**
     * Unlike loading, a failed update leaves the screen open.
     */
    fun updateMyHealthProfile(myProfile: MyProfile) {
        view.hideLoading()
        val request = EfilCareAPI.requestUpdateMyHealthProfile(
            myProfile,
            {
                view.showLoading()
                view.showProfileUpdate(it)
            },
            {
                view.showLoading()
                view.showNetworkError(it)
            }
        )
        disposables.add(request)
    }
}
