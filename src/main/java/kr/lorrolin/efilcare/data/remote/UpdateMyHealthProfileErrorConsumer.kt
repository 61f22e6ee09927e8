/*
 * Handles a failed health profile update. It keeps the MyProfile it was built with, so the same
 * profile can be sent again once the token is refreshed, and errors that tokenExpiredCheck does
 * not handle go straight to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.MyProfile
import kr.lorrolin.efilcare.data.remote.model.response.MyHealthProfileUpdateResponse

class UpdateMyHealthProfileErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean,
                                         private val myProfile: MyProfile,
                                         private val onResponse: (MyHealthProfileUpdateResponse) -> Unit,
                                         private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // On an expired token the request is repeated once after the token refresh
        if(!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, { EfilCareAPI.requestUpdateMyHealthProfile(myProfile, onResponse, onError, true) }, onError))
            // This runs when tokenExpiredCheck returns false, and the error is passed to onError
            // unchanged.
            onError(e)
    }
}
