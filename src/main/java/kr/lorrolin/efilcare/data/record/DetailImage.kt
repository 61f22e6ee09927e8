package kr.lorrolin.efilcare.data.record

/**
 * isLocalPath tells whether imgFullPath is a local file path.
 */
data class DetailImage (
    var isLocalPath: Boolean,
    // 이미지 전체 경로
    var imgFullPath: String,

    // 이미지 명
    var imgSubPath: String,

    // 이미지 index mapping
    var imgIndex: String
)
