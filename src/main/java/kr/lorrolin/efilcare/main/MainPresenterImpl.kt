/*
 * Presenter for the main screen that starts notice and profile requests. It keeps each returned
 * disposable in disposables so they can be cleared together, and sends results and errors to the
 * MainView held in view.
 */
package kr.lorrolin.efilcare.main

import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class MainPresenterImpl(view: MainView) : MainPresenter {
    override var view: MainView = view
    override val disposables = CompositeDisposable()

    fun checkNotice() {
        disposables.add(
            EfilCareAPI.requestNoticeHasNew(
                { view.onNoticeHasNew(it) },
                { view.showError(it) }
            )
        )
    }

    /**
     * The parameter named view is only the activity passed to the API, while this.view is the
     * MainView that receives the result.
     */
    fun loadProfile(view: BaseActivity<*, *>) {
        disposables.add(
            EfilCareAPI.requestProfile(
                view,
                { response -> this.view.onServiceProfileLoaded(response) },
                { this.view.showError(it) })
        )
    }
}
