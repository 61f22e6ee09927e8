/*
 * Carries a response status together with a list of keyword entries, each holding a group index, a
 * rank and the keyword text.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

// 추천키워드  조회
data class RecommendResponse(
    val responseStatus: ResponseStatus,
    val entity: List<Entity>
) {
    data class Entity(
        val groupIdx: Int,
        val rank: Int,
        val keyword: String
    )
}
