/*
 * Holds a reply with a response status and a single Float BMI value.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class BmiResponse (
    val responseStatus: ResponseStatus,
    val BMI: Float
)
