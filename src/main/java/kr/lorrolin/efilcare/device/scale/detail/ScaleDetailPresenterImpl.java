/*
 * Loads one body composition record for the logged-in user and hands it to the detail view.
 * Loading is switched on before the request and off on both success and failure, and each
 * request's subscription is kept in the presenter's disposable container.
 */
package kr.lorrolin.efilcare.device.scale.detail;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

import kotlin.Unit;

import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.local.model.user.User;
import kr.lorrolin.efilcare.data.remote.EfilCareAPI;

public final class ScaleDetailPresenterImpl implements ScaleDetailPresenter {

    private ScaleDetailView view;

    private CompositeDisposable disposables;

    public ScaleDetailPresenterImpl(ScaleDetailView mView) {
        view = mView;
        disposables = new CompositeDisposable();
    }

    public ScaleDetailView getView() {
        return view;
    }

    @Override
    public void setView(ScaleDetailView view) {
        this.view = view;
    }

    @Override
    public void loadBodyComposition(int index) {

        view.setLoading(true);

        User user = UserRepository.INSTANCE.getUser();
        // A missing user or record key throws a NullPointerException before any request, leaving
        // loading switched on.
        String recordkey = user != null ? user.getRecordkey() : null;

        io.reactivex.disposables.Disposable disposable = EfilCareAPI.INSTANCE.requestBodyComposition(Objects.requireNonNull(recordkey), index, it -> {
            view.setLoading(false);
            // The same entity goes to both showEntity and showComposition.
            view.showEntity(it.getEntity());
            view.showComposition(it.getEntity());
            return Unit.INSTANCE;
        }, it -> {
            view.setLoading(false);
            view.showError();
            return Unit.INSTANCE;
        });
        getDisposables().add(disposable);
    }

    @Override
    public CompositeDisposable getDisposables() {
        return disposables;
    }
}
