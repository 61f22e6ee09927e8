package kr.lorrolin.efilcare.data.remote.model.request

/**
 * Unlike the other fields, type has no inline comment; only its Int type is shown.
 */
data class CommunityNotifyRequest(
    val communityIdx: Int, // 신고대상 인덱스
    val recordkey: String, // 신고인 레코드키
    val content: String, // 신고사유
    val type: Int
)
