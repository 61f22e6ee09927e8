/*
 * Models a community post's detail response: a status plus one entity holding the post's text,
 * counters, check markers and lists of images, paths and urls.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class CommunityDetailResponse (
    val responseStatus: ResponseStatus,
    val entity: Entity
) {
    /**
     * Counter, check and list fields are var, so callers can update them in place without copying
     * the entity; the path, image, nickname, profile and two check fields may be null.
     */
    data class Entity (
        val idx :Int,
        val recordkey: String,
        val title :String,
        val content :String,
        val path: String?,
        val image : String?,
        val svcNickname : String?,
        val condition : Int,
        var cheer :Int,
        val profileImage: String?,
        var sympathy : Int,
        val reply : Int,
        val status : Int,
        val createAt : String,
        var sympathyCheck: String?,
        var cheerCheck :String?,
        var freenoteCheck: String,
        var imageList : ArrayList<String>,
        var pathList : ArrayList<String>,
        var urlList : ArrayList<String>
    )
}
