/*
 * Like request for a post, where likeType and status are plain integer codes.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class CommunityLikeRequest (
    val communityIdx : Int,  //게시글 인덱스
    val recordkey : String,
    val likeType : Int,
    val status : Int,
){}
