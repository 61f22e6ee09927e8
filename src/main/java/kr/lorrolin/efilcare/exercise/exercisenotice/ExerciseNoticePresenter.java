/*
 * Presenter for the exercise notice screen; loadExerciseMain starts fetching its main data.
 */
package kr.lorrolin.efilcare.exercise.exercisenotice;

import kr.lorrolin.efilcare.base.Presenter;

public interface ExerciseNoticePresenter extends Presenter<ExerciseNoticeView> {
    void loadExerciseMain();
}
