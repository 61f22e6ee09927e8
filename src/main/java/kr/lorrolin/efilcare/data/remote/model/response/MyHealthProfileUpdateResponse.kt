/*
 * Pairs a response status with a MyProfile, held under entity rather than myProfile.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.MyProfile
import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class MyHealthProfileUpdateResponse (
    val responseStatus: ResponseStatus,
    val entity: MyProfile
)
