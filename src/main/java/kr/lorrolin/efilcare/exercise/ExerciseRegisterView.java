/*
 * Callbacks the exercise-registration screen implements so a presenter can hand it the exercise
 * list, a registration response, or an error.
 */
package kr.lorrolin.efilcare.exercise;

import java.util.List;

import kr.lorrolin.efilcare.data.remote.model.response.Exercise;
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseRegisterResponse;

public interface ExerciseRegisterView {
    void showError(Throwable t);

    void showRegisterResult(ExerciseRegisterResponse exerciseRegisterResponse);

    void showExercises(List<Exercise> exercises);
}
