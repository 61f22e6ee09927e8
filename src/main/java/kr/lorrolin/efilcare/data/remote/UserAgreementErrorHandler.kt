/*
 * Error consumer for the user-agreement request, built from the same recordKey, test, onResponse
 * and onError as the original call so tokenExpiredCheck can run an identical retry.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.AgreementResponse

class UserAgreementErrorHandler(
    private val isAlreadyRefreshTokenTry: Boolean,
    private val recordKey: String,
    private val test: Int?,
    private val onResponse: (AgreementResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {

    override fun accept(t1: Throwable) {
        val isTokenErrorCaptured =
            EfilCareAPI.tokenExpiredCheck(
                t1,
                isAlreadyRefreshTokenTry,
                {
                    // The retry repeats the request with true as its last argument and reuses both
                    // callbacks.
                    EfilCareAPI.requestUserAgreement(
                        recordKey,
                        test,
                        onResponse,
                        onError,
                        true
                    )
                },
                onError
            )


        // When tokenExpiredCheck returns false, the original error goes to onError unchanged.
        if (!isTokenErrorCaptured) {
            onError.invoke(t1)
        }
    }

}
