/*
 * Models a community list reply: a response status plus an entity that holds a count and a list of
 * posts, each post carrying its own fields.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import androidx.annotation.Keep
import java.io.Serializable

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

@Keep
data class CommunityListResponse(
    val responseStatus: ResponseStatus,
    val entity: Entity,
) : Serializable{
    /**
     * Every nested type also implements Serializable, because Java serialization of the outer
     * object fails if any field's type cannot be serialized.
     */
    @Keep
    data class Entity(
        val count: Int,
        val list: List<Post>,
    ) : Serializable{
        /**
         * The var fields can be changed after parsing, and because Post is a data class, such
         * changes also change its equals and hashCode results.
         */
        @Keep
        data class Post(
            val idx: Int,
            val recordkey: String,

            val title: String,
            val content: String,
            val path: String?,
            val image: String?,
            val profileImage: String?,
            val svcNickname: String?,
            val condition: Int,

            var cheer: Int,
            var sympathy: Int,
            val reply: Int,
            val createAt: String,
            var sympathyCheck: String,
            var cheerCheck: String,
            var freenoteCheck: String,

            var thumbPath: String?,
            val count: Int
        ): Serializable
    }
}
