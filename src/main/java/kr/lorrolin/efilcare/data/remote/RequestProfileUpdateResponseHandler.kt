/*
 * Interprets the profile-update response. Two nickname rejection codes become localized messages
 * for onFail. Success stores the returned profile through UserRepository.setUserProfile before
 * onResponse. Any other code reaches onError as a Throwable with no message.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse

/**
 * view is used only to look up the onFail message strings.
 */
internal class RequestProfileUpdateResponseHandler(private val onFail: (String) -> Unit,
                                          private val view: BaseActivity<*, *>,
                                          private val onResponse: (ServiceProfileResponse) -> Unit,
                                          private val onError: (Throwable) -> Unit)
    : Consumer<ServiceProfileResponse> {

    override fun accept(response: ServiceProfileResponse) {

        // The rejection codes are checked before SUCCESS. In those branches neither onResponse nor
        // onError runs, and nothing is written locally.
        if (response.responseStatus.code == ResponseStatusCode.EXIST_USERNAME.value) {
            // The message comes from the string resources of view, not from the server response.
            onFail(view.getStringOrEmpty(R.string.profile_update_fail_same_nickname))
        } else if (response.responseStatus.code == ResponseStatusCode.INVALID_USERNAME.value) {
            onFail(view.getStringOrEmpty(R.string.profile_update_fail_invalid_nickname))
        } else if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            // 프로필 수정 성공

            val profile = response.entity

            // 사용자 정보는 안 드로이드 로컬 저장소에 저장한다.
            UserRepository.setUserProfile(
                profile.userNo,
                profile.recordkey,
                profile.userkey,
                profile.userId,
                profile.pushToken,
                profile.lrNickname,
                profile.svcNickname,
                profile.image,
                profile.birth,
                profile.gender,
                profile.email,
                profile.weight,
                profile.height,
                profile.bloodType,
                profile.createAt,
                profile.updateAt,
                profile.lifeNumber,
                profile.lifeNumberStatus,
                profile.surveyYN ?: "N",
                profile.condition,
                profile.trackerYN ?: "N",
                profile.ageStandard,
                profile.youtubeKey
            )

            // The profile is written before the callback sees the response, with surveyYN and
            // trackerYN defaulted to "N" when null.
            onResponse(response)
        } else onError.invoke(Throwable())

    }
}
