/*
 * Sends exercise requests through EfilCareAPI and passes the results or errors to the view. Every
 * subscription goes into one CompositeDisposable, which the owner reaches through getDisposable.
 */
package kr.lorrolin.efilcare.exercise

import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.request.ExerciseRegisterRequest
import kr.lorrolin.efilcare.data.remote.model.response.Exercise

class ExercisePresenter(val mView: ExerciseRegisterView) : ExerciseRegisterPresenter {

    override fun getDisposable() = disposables
    private val disposables = CompositeDisposable()

    override fun clearDisposables() {
        // This fetches exercise info rather than clearing anything. The list is sorted in place by
        // seq before the view receives it.
        val requestExerciseInfoDispoable = EfilCareAPI.requestExerciseInfo({
            (it.exercise as MutableList).sortWith(ExerciseSeqComparator)
            mView.showExercises(it.exercise)
        },{
            mView.showError(it)
        })
        disposables.add(requestExerciseInfoDispoable)
    }


    override fun registerExercise(exerciseRegisterRequest: ExerciseRegisterRequest) {
        val exerciseRegisterDisposable = EfilCareAPI.requestExerciseRegister(exerciseRegisterRequest, {
            mView.showRegisterResult(it)
        }, {
            mView.showError(it)
        })
        disposables.add(exerciseRegisterDisposable)
    }

    override fun saveExercise(exerciseRegisterRequest: ExerciseRegisterRequest) {
        // Sends the same request as registerExercise but ignores success, so only errors reach the
        // view.
        val exerciseSaveDisposable = EfilCareAPI.requestExerciseRegister(exerciseRegisterRequest, {
        }, {
            mView.showError(it)
        })
        disposables.add(exerciseSaveDisposable)
    }


    private object ExerciseSeqComparator : Comparator<Exercise> {
        override fun compare(o1: Exercise, o2: Exercise): Int {
            // Sorts in ascending order of seq. For example, comparing seq 3 with seq 1 returns 1,
            // so 3 is placed after 1.
            return if (o1.seq > o2.seq) {
                1
            } else if (o1.seq == o2.seq) {
                0
            } else {
                -1
            }
        }
    }
}
