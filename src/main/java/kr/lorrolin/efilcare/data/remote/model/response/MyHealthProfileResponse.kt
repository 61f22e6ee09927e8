/*
 * Pairs a response status with a MyProfile under the field name myProfile.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.MyProfile
import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class MyHealthProfileResponse (
    val responseStatus: ResponseStatus,
    val myProfile: MyProfile
)
