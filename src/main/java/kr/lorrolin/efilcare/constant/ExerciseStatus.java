/*
 * Lists the three exercise stages, ready, progress and complete, as codes 0, 1 and 2.
 */
package kr.lorrolin.efilcare.constant;

public enum ExerciseStatus {
    EXERCISE_READY(0),
    EXERCISE_PROGRESS(1),
    EXERCISE_COMPLETE(2),
    ;

    private final int code;

    ExerciseStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
