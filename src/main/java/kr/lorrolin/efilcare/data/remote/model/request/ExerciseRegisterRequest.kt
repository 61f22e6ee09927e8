/*
 * Wraps a list of Entry values in a single request object.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class ExerciseRegisterRequest(
    val entry: List<Entry>
)
