/*
 * Models a community notify reply that holds only a response status and, unlike the list reply, is
 * not Serializable.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import androidx.annotation.Keep
import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

@Keep
data class CommunityNotifyResponse(
    val responseStatus: ResponseStatus,
)
