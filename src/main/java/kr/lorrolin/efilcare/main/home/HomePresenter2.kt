/*
 * Starts three independent API requests for the home screen. Each one hands its success to the
 * view and routes its error to a fallback, and every returned subscription goes into one
 * CompositeDisposable so they can all be cleared together.
 */
package kr.lorrolin.efilcare.main.home

import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class HomePresenter2(mView: HomeView) : HomePresenter {

    override var view: HomeView = mView
    override val disposables = CompositeDisposable()

    fun loadBanner() {
        // On failure this falls back to HomeFragment.refreshBanner, so the view must be a
        // HomeFragment or the cast throws.
        val disposable =
                EfilCareAPI.requestBanner(
                        { response -> view.showBanner(response) },
                        { (view as HomeFragment).refreshBanner() })
        disposables.add(disposable)
    }

    fun loadSchedule() {
        val disposable =
                EfilCareAPI.requestGetSchedule(
                        { response -> view.showSchedule(response) },
                        { view.hideProgress() })
        disposables.add(disposable)
    }

    fun loadSummary() {
        val disposable =
                EfilCareAPI.requestSummary(
                        { response -> view.showSummary(response) },
                        { (view as HomeFragment).loadAppInfoSummary() })
        disposables.add(disposable)
    }

}
