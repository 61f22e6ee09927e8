/*
 * Holds a reply with a response status and one non-null banner record.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class BannerResponse(
    val responseStatus: ResponseStatus,
    val banner: Banner
) {
    /**
     * Title, image and web link are required; only the two app links may be null.
     */
    data class Banner(
        val title: String,
        val image: String,
        val webLink: String,
        val andAppLink: String?,
        val iosAppLink: String?,
    )
}
