/*
 * Presenter contract for registering exercises from a request, with access to and clearing of its
 * RxJava disposable container.
 */
package kr.lorrolin.efilcare.exercise;

import kr.lorrolin.efilcare.data.remote.model.request.ExerciseRegisterRequest;

public interface ExerciseRegisterPresenter {
    void clearDisposables();

    void saveExercise(ExerciseRegisterRequest request);

    io.reactivex.disposables.CompositeDisposable getDisposable();

    void registerExercise(ExerciseRegisterRequest request);
}
