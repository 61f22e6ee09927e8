/*
 * Models a response pairing a status with a list of events, each giving an id, title, description,
 * image link and event link.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class CommunityEventResponse (
    val responseStatus: ResponseStatus,
    val entity: List<EventInfo>
){
    data class EventInfo (
        val idx : Long,
        val title : String,
        val description : String,
        val imageLink : String,
        val eventLink : String
    )
}
