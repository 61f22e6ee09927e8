/*
 * Loads recommended search keywords for the community search screen and forwards either the result
 * or the error to its view. loadRecommendations passes two local one-argument callbacks to
 * EfilCareAPI and keeps the returned Disposable in the shared CompositeDisposable. Both callbacks
 * call getView only when they run, so a view installed later through setView receives the outcome.
 */
package kr.lorrolin.efilcare.community.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kr.lorrolin.efilcare.data.remote.EfilCareAPI;
import kr.lorrolin.efilcare.data.remote.model.response.RecommendResponse;

public final class CommunitySearchPresenterImpl implements CommunitySearchPresenter {
    private CommunitySearchView view;

    public CommunitySearchView getView() {
        return this.view;
    }

    /**
     * Receives one disposable for each call to loadRecommendations.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return this.disposables;
    }



    public CommunitySearchPresenterImpl(CommunitySearchView mView) {
        // The view is set here and may be replaced through setView.
        this.view = mView;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void loadRecommendations() {
        // A one-argument function object as the API call expects. invoke casts the untyped result
        // to RecommendResponse and returns Unit.INSTANCE because Function1 must return a value.
        final class SearchSuccessCallback extends Lambda implements Function1 {
            SearchSuccessCallback() {
                super(1);
            }

            public final void handleSuccess(RecommendResponse it) {
                getView().showRecommendations(it);
            }

            @Override
            public Object invoke(Object result) {
                this.handleSuccess((RecommendResponse)result);
                return Unit.INSTANCE;
            }
        }

        final class SearchErrorCallback extends Lambda implements Function1 {
            SearchErrorCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object error) {
                // The cast selects the typed invoke(Throwable) overload below instead of calling
                // this method again.
                this.invoke((Throwable)error);
                return Unit.INSTANCE;
            }

            public final void invoke(Throwable it) {
                getView().showNetworkError(it);
            }
        }

        // Each call starts a new request and adds another disposable, so two calls mean two
        // requests and two sets of chips appended to the layout.
        io.reactivex.disposables.Disposable disposable = EfilCareAPI.INSTANCE.requestCommunityRecommendation(new SearchSuccessCallback(), new SearchErrorCallback());
        getDisposables().add(disposable);
    }

    @Override
    public void setView(CommunitySearchView mView) {
        this.view = mView;
    }

}
