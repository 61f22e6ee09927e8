/*
 * Unlike the other success consumers, this one treats both SUCCESS and FAILURE status codes as a
 * normal response.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.CheckBloodPressureResponse

internal class CheckBloodPressureSuccessConsumer(private val onResponse: (CheckBloodPressureResponse) -> Unit, private val onError: (Throwable) -> Unit) : Consumer<CheckBloodPressureResponse> {
    override fun accept(response: CheckBloodPressureResponse) {
        // A FAILURE code, for example, still reaches onResponse, so the caller must inspect the
        // status; only other codes become a bare Throwable.
        if (response.responseStatus.code != ResponseStatusCode.SUCCESS.value && response.responseStatus.code != ResponseStatusCode.FAILURE.value) {
            onError(Throwable())
        } else onResponse(response)
    }
}
