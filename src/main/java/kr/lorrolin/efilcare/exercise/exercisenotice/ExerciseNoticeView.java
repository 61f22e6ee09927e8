/*
 * Screen callbacks for the exercise notice: one receives the loaded main exercise data, the other
 * signals a server failure.
 */
package kr.lorrolin.efilcare.exercise.exercisenotice;

import org.jetbrains.annotations.NotNull;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseMainResponse;

public interface ExerciseNoticeView extends BaseView {
    void showServerError();

    void showExerciseMain(@NotNull ExerciseMainResponse exerciseMainResponse);
}
