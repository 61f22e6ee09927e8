/*
 * Carries a response status and an Entity with a count and a list of nullable push log items.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class PushLogResponse(
    val responseStatus: ResponseStatus,
    val entity: Entity
) {

    /**
     * This name shadows Kotlin's List inside the class, so Entity spells out java.util.List.
     */
    data class List(
        var idx: Int?,
        var recordkey: String?,
        var title: String?, //푸시 제목
        var content: String?, //푸시 내용
        var sendAt: String?,
        var type: String?,
        var subType: String?,
        var pushType: Int?
    )

    data class Entity(
        val count: Int,
        val list: java.util.List<List>
    )

}
