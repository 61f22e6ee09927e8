/*
 * Turns a profile response into a locally stored profile. On the success code, every entity field
 * is written through UserRepository.setUserProfile and then onResponse receives the response; any
 * other code goes to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse

internal class RequestProfileInLowMomoryResponseHandler(private val onResponse: (ServiceProfileResponse) -> Unit,
                                               private val onError: (Throwable) -> Unit)
    : Consumer<ServiceProfileResponse> {

    /**
     * The parameter is nullable but is dereferenced with !!, so a null response throws
     * NullPointerException out of accept instead of reaching either callback.
     */
    override fun accept(response: ServiceProfileResponse?) {

        // surveyYN and trackerYN are stored as "N" when the server sends null, so the repository
        // always receives a value for those two fields.
        if(response!!.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            // 프로필 조회 성공

            // 사용자 정보는 안 드로이드 로컬 저장소에 저장한다.
            UserRepository.setUserProfile(
               response.entity.userNo,
                response.entity.recordkey,
                response.entity.userkey,
                response.entity.userId,
                response.entity.pushToken,
                response.entity.lrNickname,
                response.entity.svcNickname,
                response.entity.image,
                response.entity.birth,
                response.entity.gender,
                response.entity.email,
                response.entity.weight,
                response.entity.height,
                response.entity.bloodType,
                response.entity.createAt,
                response.entity.updateAt,
            response.entity.lifeNumber,
                response.entity.lifeNumberStatus,
                response.entity.surveyYN ?: "N",
                response.entity.condition,
                response.entity.trackerYN ?: "N",
                response.entity.ageStandard,
                response.entity.youtubeKey
            )
            
            // This runs only after setUserProfile returns, so the profile write is attempted
            // before the callback sees the response.
            onResponse(response)
        }else{
            // The new Throwable carries no message or status code, so onError cannot tell which
            // code the server returned.
            onError(Throwable())
        }

    }

}
