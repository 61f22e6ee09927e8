/*
 * Fetches the exercise main data and hands it to the view, reporting any failure through the
 * view's two error displays. The request's subscription is added to the presenter's composite, so
 * disposing that composite disposes the subscription.
 */
package kr.lorrolin.efilcare.exercise.exercisenotice

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseMainResponse

class ExerciseNoticePresenter2(mView: ExerciseNoticeView) : ExerciseNoticePresenter {
    // ---------------------------------------------------------------------------------------------
    // ExerciseNotice View
    // ---------------------------------------------------------------------------------------------
    override var view: ExerciseNoticeView = mView

    // -----------------------------------------------------------------------------------------
    // Disposable
    // -----------------------------------------------------------------------------------------
    override val disposables: CompositeDisposable = CompositeDisposable()

    // -----------------------------------------------------------------------------------------
    // 운동팁 가져오기
    // -----------------------------------------------------------------------------------------
    override fun loadExerciseMain() {
        // On success the whole response is passed to the view. On any error the view first gets
        // the throwable and then is told to show the server error, so both displays run for every
        // failure.
        val disposable: Disposable = EfilCareAPI.requestExerciseMain({ exerciseMainResponse: ExerciseMainResponse ->
            view.showExerciseMain(exerciseMainResponse)
        }, { throwable: Throwable ->
            view.showNetworkError(throwable)
            view.showServerError()
        })
        // Adding the subscription here is what lets a later clear or dispose of the composite
        // reach this request.
        disposables.add(disposable)
    }
}
