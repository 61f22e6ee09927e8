/*
 * Loads a post for editing, registers new posts and updates existing ones through EfilCareAPI,
 * optionally with multipart image parts and a link. It also binds a link preview into a container
 * through OpenGraphHelper. Each subscription joins disposables, so disposing it cancels pending
 * work.
 */
package kr.lorrolin.efilcare.community.write

import android.content.Context
import android.view.View
import android.view.ViewGroup
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.opengraph.OpenGraphHelper
import okhttp3.MultipartBody

class CommunityWritePresenter(mView: WriteView): WritePresenter {

    override var view = mView
    override val disposables = CompositeDisposable()


    fun loadDetail(id: Int){
        // Loading is shown before the request and hidden on both the success and the failure path.
        view.showLoading()
        disposables += EfilCareAPI.requestCommunityDetail(id, {
            view.showDetail(it)
            view.hideLoading()
        },{
            view.showNetworkError(it)
            view.hideLoading()
        })
    }

    fun register(title: String, content: String, list: ArrayList<MultipartBody.Part>?, link: String?, showOpenGraph: Boolean) {
        // On success the view's showProgress is called; a failure only reports a network error.
        disposables += EfilCareAPI.requestCommunityRegister(title, content, list, link, showOpenGraph, {
            view.showProgress()
        },{
            view.showNetworkError(it)
        })
    }

    fun update(
        id: Int,
        title: String,
        content: String,
        link: String?,
        tag: String?,
        category: String?,
        showOpenGraph: Boolean,
        list: java.util.ArrayList<MultipartBody.Part>?
    ) {
        // On success the view's hideProgress is called; a failure only reports a network error.
        disposables += EfilCareAPI.requestCommunityUpdate(id, title, content, link, showOpenGraph, list, tag, category, {
           view.hideProgress()
        },{
            view.showNetworkError(it)
        })
    }

    fun showBanner(
        context : Context, url: String,
        container: ViewGroup, successEvent: () -> Unit, removeEvent: (String, View, ViewGroup) -> Unit, sendAnalytics: () -> Unit
        ) {
        // successEvent is wrapped in a lambda, while removeEvent and sendAnalytics are passed
        // through to the binder as given.
        disposables += OpenGraphHelper.binder.inflate(context, container, url, true, { successEvent() }, removeEvent, sendAnalytics)
    }
}
