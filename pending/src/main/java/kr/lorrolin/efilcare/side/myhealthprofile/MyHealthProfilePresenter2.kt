package kr.lorrolin.efilcare.side.myhealthprofile

import g.a.c0.b

import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.MyProfile

class MyHealthProfilePresenter2: MyHealthProfilePresenter {
    private var view: MyHealthProfileView
    private val disposables = b()

    constructor(mView: MyHealthProfileView) {
        this.view = mView
    }

    fun getView(): MyHealthProfileView {
        return view
    }

    override fun getDisposables(): b {
        return disposables
    }

    override fun setView(view: MyHealthProfileView) {
        this.view = view
    }

    /**
     * Loading is hidden on both outcomes, and a failed load also closes the screen.
     */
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
                view.closeActivity()
            }
        )
        // Kept in the shared container so a pending request can be disposed with the presenter.
        disposables.b(request)
    }

    /**
     * Unlike loading, a failed update leaves the screen open.
     */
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
        disposables.b(request)
    }
}
