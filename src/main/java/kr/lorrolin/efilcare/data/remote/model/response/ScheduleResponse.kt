/*
 * Holds a schedule reply: a status and a main schedule with survey completion fields, which may be
 * null, and a list of entries.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class ScheduleResponse(
    val responseStatus: ResponseStatus,
    val mainSchedule: MainSchedule,
) {
    data class MainSchedule(
        val surveyComplete: String,
        val schedules: List<Schedule>,
        val surveyCompletePercent: Int?,
        val today: String?,
    ) {
        data class Schedule(
            val idx: Int,
            val category: Int,
            val title: String,
            val subType: String,
            val today: String?,
            val subTitle: String,
            val displayValue: String?,
            var value: Int,
            val goal: Int,
        )
    }
}
