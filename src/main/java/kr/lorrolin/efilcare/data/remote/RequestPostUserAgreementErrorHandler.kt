/*
 * Handles failures of the user-agreement post by asking EfilCareAPI.tokenExpiredCheck whether to
 * retry. The retry replays requestPostUserAgreement with the same recordKey, privacy and
 * callbacks, and true as its last argument.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.AgreementResponse

internal class RequestPostUserAgreementErrorHandler(private val isAlreadyRefreshTokenTry : Boolean,
                                           private val recordKey : String,
                                           private val privacy : AgreementResponse.Privacy,
                                           private val onResponse: (AgreementResponse) -> Unit,
                                           private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {

        // A false result sends the original throwable to onError. On true, this handler reports
        // nothing itself and leaves any outcome to the retry lambda and onError.
        if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry,
                {  EfilCareAPI.requestPostUserAgreement(
                    recordKey,
                    privacy,
                    onResponse,
                    onError,
                    true) }, onError)){
            onError.invoke(t)
        }
    }
}
