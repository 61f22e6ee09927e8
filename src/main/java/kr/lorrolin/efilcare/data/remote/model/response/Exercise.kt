/*
 * Models one exercise with its steps. Time, status and step are var and can change; the rest stay
 * fixed.
 */
package kr.lorrolin.efilcare.data.remote.model.response

data class Exercise(
    val idx: Int,
    val title: String,
    val text: String,
    var time: Int,
    val totalTime: Int,
    val url: String,
    var status: Int,
    var step: List<Step>,
    val seq: Int,
    val code: String,
)
