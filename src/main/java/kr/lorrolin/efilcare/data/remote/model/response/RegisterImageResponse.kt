/*
 * Pairs a response status with an image result that holds an image path and an integer report key.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class RegisterImageResponse(
    var responseStatus: ResponseStatus,
    var imgResult: ImgResult
) {
    data class ImgResult(
        val imgPath: String,
        val reportkey: Int
    )
}
