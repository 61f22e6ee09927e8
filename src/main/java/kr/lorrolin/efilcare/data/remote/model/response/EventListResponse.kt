/*
 * Models a remote response that carries a status and a list of events, each with an index, type,
 * text, image link and event link.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class EventListResponse(
    val responseStatus: ResponseStatus,
    val eventInfos: List<EventInfo>,
) {
    data class EventInfo(
        val idx: Long,
        val type: String,
        val title: String,
        val description: String,
        val imageLink: String,
        val eventLink: String,
    )
}
