/*
 * Receives a ServiceAgreeUpdateResponse and ignores it. As a Kotlin object it has one instance and
 * holds no state.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ServiceAgreeUpdateResponse

object UpdatePushTokenConsumer : Consumer<ServiceAgreeUpdateResponse> {
    override fun accept(response: ServiceAgreeUpdateResponse) {}
}
