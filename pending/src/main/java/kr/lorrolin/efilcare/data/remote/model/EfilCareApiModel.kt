package kr.lorrolin.efilcare.data.remote.model

import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kr.lorrolin.efil.efilsdk.data.remote.dto.response.AppVersionResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.LoginResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.PasswordChangeResponse
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.EfilCareService
import kr.lorrolin.efilcare.data.remote.model.request.BmiRequest
import kr.lorrolin.efilcare.data.remote.model.request.CheckBloodPressureRequest
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse
import kr.lorrolin.efilcare.data.remote.model.request.ExerciseRegisterRequest
import kr.lorrolin.efilcare.data.remote.model.request.FeedBackRequest
import kr.lorrolin.efilcare.data.remote.model.request.FinishChathistoryRequest
import kr.lorrolin.efilcare.data.remote.model.request.InquiryRegisterAnswersRequest
import kr.lorrolin.efilcare.data.remote.model.request.MedicalDeleteRequest
import kr.lorrolin.efilcare.data.remote.model.request.RecordRegisterAnswersRequest
import kr.lorrolin.efilcare.data.remote.model.request.ScaleMeasureGradeRequest
import kr.lorrolin.efilcare.data.remote.model.request.SideEffectRequest
import kr.lorrolin.efilcare.data.remote.model.request.UpdatePushRequest
import kr.lorrolin.efilcare.data.remote.model.request.UpdatePushTokenRequest
import kr.lorrolin.efilcare.data.remote.model.response.AgreementResponse
import kr.lorrolin.efilcare.data.remote.model.response.BannerResponse
import kr.lorrolin.efilcare.data.remote.model.response.BmiResponse
import kr.lorrolin.efilcare.data.remote.model.response.CheckBloodPressureResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommentDeleteResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommentListResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommentRegisterResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityCheerResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDeleteResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDetailResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityEventResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityLikeResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityListResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityNotifyResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityRegisterResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunitySympathyResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityUpdateResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityUrlResponse
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseInfoResponse
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseMainResponse
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseRegisterResponse
import kr.lorrolin.efilcare.data.remote.model.response.FaqListResponse
import kr.lorrolin.efilcare.data.remote.model.response.FeedBackResponse
import kr.lorrolin.efilcare.data.remote.model.response.FinishChatHistoryResponse
import kr.lorrolin.efilcare.data.remote.model.response.FoodTagResponse
import kr.lorrolin.efilcare.data.remote.model.response.InquiryRegistAnswerResponse
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDeleteResponse
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDetailResponse
import kr.lorrolin.efilcare.data.remote.model.response.MedicalRecordListResponse
import kr.lorrolin.efilcare.data.remote.model.response.MedicalRegistResponse
import kr.lorrolin.efilcare.data.remote.model.response.MedicalWaitingListResponse
import kr.lorrolin.efilcare.data.remote.model.response.MyHealthProfileResponse
import kr.lorrolin.efilcare.data.remote.model.response.MyHealthProfileUpdateResponse
import kr.lorrolin.efilcare.data.remote.model.response.NickNameValidationResponse
import kr.lorrolin.efilcare.data.remote.model.response.NoticeHasNewResponse
import kr.lorrolin.efilcare.data.remote.model.response.NoticeListResponse
import kr.lorrolin.efilcare.data.remote.model.response.PushCheckResponse
import kr.lorrolin.efilcare.data.remote.model.response.PushLogResponse
import kr.lorrolin.efilcare.data.remote.model.response.RecommendResponse
import kr.lorrolin.efilcare.data.remote.model.response.RecordRegistAnswersResponse
import kr.lorrolin.efilcare.data.remote.model.response.RegisterImageResponse
import kr.lorrolin.efilcare.data.remote.model.response.ReportDeleteResponse
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.data.remote.model.response.ReportMainResponse
import kr.lorrolin.efilcare.data.remote.model.response.ScaleMeasureGradeResponse
import kr.lorrolin.efilcare.data.remote.model.response.ScheduleResponse
import kr.lorrolin.efilcare.data.remote.model.response.SearchTagResponse
import kr.lorrolin.efilcare.data.remote.model.response.ServiceAgreeResponse
import kr.lorrolin.efilcare.data.remote.model.response.ServiceAgreeUpdateResponse
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse
import kr.lorrolin.efilcare.data.remote.model.response.SideEffectResponse
import kr.lorrolin.efilcare.data.remote.model.response.SummaryResponse
import kr.lorrolin.efilcare.data.remote.model.response.SurveysResponse
import kr.lorrolin.efilcare.data.remote.model.response.TrackerCheckResponse
import kr.lorrolin.efilcare.data.remote.model.response.TrackingResponse
import kr.lorrolin.efilcare.data.remote.model.response.UpdatePushResponse

import okhttp3.MultipartBody
import okhttp3.OkHttpClient

interface EfilCareApiModel {

    /**
     * Returns the OkHttpClient to be used for the service.
     */
    fun createOkHttpClient(): OkHttpClient

    /**
     * uri defaults to null. requestUpdatePushToken calls it with no argument.
     */
    fun efilCareServiceRequest(uri: String? = null): EfilCareService

    fun executeRestart()

    fun executeSignOut()

    /**
     * Judging by requestUpdatePushToken, a false return means the error was not handled here, so
     * the caller must report it. A true return means it was taken over, with retry or onError
     * called from this path. isAlreadyRefreshTokenTry is passed as true on retried calls.
     */
    fun tokenExpiredCheck(
        throwable: Throwable,
        retry: Boolean,
        onResponse: () -> Unit,
        onError: (Throwable) -> Unit
    ): Boolean

    fun requestRefreshTokenInUse(
        onResponse: () -> Unit,
        onError: (Throwable) -> Unit
    )

    /**
     * onLogin receives the LoginResponse along with the same onSuccess and onError. It has the
     * same shape as the onLogin parameter of checkSignInCode, so a login result can be passed on
     * to it unchanged.
     */
    fun requestSignIn(
        view: BaseView,
        autoSignIn: Boolean,
        username: String,
        password: String,
        onResponse: (ServiceProfileResponse) -> Unit,
        onError: (Throwable) -> Unit,
        onNotice: (LoginResponse, (ServiceProfileResponse) -> Unit, (Throwable) -> Unit) -> Unit
    ): Disposable

    /**
     * The view is a BaseActivity, unlike requestSignIn, which takes a BaseView.
     */
    fun requestProfile(
        view: BaseActivity<*, *>,
        onResponse: (ServiceProfileResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * Same callbacks as requestProfile, but no view is passed.
     */
    fun requestProfileInLowMomory(
        onResponse: (ServiceProfileResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestPasswordChange(
        password: String,
        newPassword: String,
        onSuccess: (PasswordChangeResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestPasswordSet(
        newPassword: String,
        onSuccess: (PasswordChangeResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * Two success callbacks: onSuccess receives the profile and onImageUrl receives a String.
     * imageCode is nullable.
     */
    fun requestProfileUpdate(
        view: BaseActivity<*, *>,
        userNm: String?,
        photo: MultipartBody.Part?,
        isPhotoRemove: Int?,
        onResponse: (ServiceProfileResponse) -> Unit,
        onFail: (String) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestNickNameValidation(
        nickname: String,
        onResponse: (NickNameValidationResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestRegisterImage(
        measureLevel: Int,
        itemkey: String,
        choiceLevel: Int,
        questionkey: String,
        answerType: Int,
        historyid: String,
        create_at: String,
        category: Int,
        file: MultipartBody.Part,
        onResponse: (RegisterImageResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestServiceAgree(
        onResponse: (ServiceAgreeResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestUpdateServiceAgree(
        onResponse: (ServiceAgreeUpdateResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCommunityList(
        page: Int,
        onResponse: (CommunityListResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestSearchFoodTag(
        tagKey: Int,
        onResponse: (FoodTagResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestSearchHashTag(
        tagKey: Int,
        onResponse: (SearchTagResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCommunityEvent(
        onResponse: (CommunityEventResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestBanner(
        success: (BannerResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * There is no hasLoading parameter, so callers cannot ask for a loading indicator.
     */
    fun requestCommunityRecommendation(
        onResponse: (RecommendResponse) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable

    fun requestCommunitySearchList(
        key: String,
        page: Int,
        success: (CommunityListResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * hashTag is a list of multipart parts, so tags go as form parts and not as a plain string.
     */
    fun requestCommunityRegister(
        title: String,
        content: String,
        hashtag: ArrayList<MultipartBody.Part>?,
        imagelinks: String?,
        isAnonymous: Boolean,
        onResponse: (CommunityRegisterResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCommentList(
        communitykey: Int,
        page: Int,
        onResponse: (CommentListResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCommentRegister(
        communitykey: Int,
        content: String,
        onResponse: (CommentRegisterResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCommentDelete(
        commentkey: Int,
        onResponse: (CommentDeleteResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * There is no hasLoading parameter, unlike requestCommentRegister. The success type is
     * CommentRegisterResponse.
     */
    fun requestCommentUpdate(
        commentkey: Int,
        content: String,
        onResponse: (CommentRegisterResponse) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable

    fun requestCommunityDetail(
        communityKey: Int,
        success: (CommunityDetailResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCommunityUrl(
        communityKey: Int,
        userAgent: String,
        success: (CommunityUrlResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCommunityDelete(
        communitykey: Int,
        success: (CommunityDeleteResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCommunityLike(
        clicked_is_community: Int,
        communitykey_or_commentkey: Int,
        like: Int,
        success: (CommunityLikeResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCommunityNotify(
        communityKey: Int,
        content: String,
        controllerKey: Int,
        success: (CommunityNotifyResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCommunityProfile(
        recordkey: String,
        success: (CommunityProfileResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * New tags come as multipart parts, while deleteHashTag is a single String.
     */
    fun requestCommunityUpdate(
        communitykey: Int,
        title: String,
        content: String,
        imagelinks: String?,
        isAnonymous: Boolean,
        hashtag: ArrayList<MultipartBody.Part>?,
        deletedFiles: String?,
        recoveredFiles: String?,
        onResponse: (CommunityUpdateResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * hasLoading has no default here, so every caller must pass it explicitly.
     */
    fun requestPostUserAgreement(
        recordKey: String,
        privacy: AgreementResponse.Privacy,
        onResponse: (AgreementResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCheckBloodPressure(
        checkBloodPressureRequest: CheckBloodPressureRequest,
        onResponse: (CheckBloodPressureResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * hasLoading has no default here either. type is nullable.
     */
    fun requestUserAgreement(
        recordKey: String,
        version: Int?,
        onResponse: (AgreementResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestInquiry(
        type: Int,
        onResponse: (SurveysResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestInquiryRegistAnswer(
        inquiryRegisterAnswersRequest: InquiryRegisterAnswersRequest,
        onResponse: (InquiryRegistAnswerResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestAppVersion(
        onResponse: (AppVersionResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * Takes both page and count. requestCommunityList takes only page.
     */
    fun requestNoticeList(
        count: Int,
        page: Int,
        onResponse: (NoticeListResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCommunitySympathy(
        communityKey: Int,
        onResponse: (CommunitySympathyResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestCommunityCheer(
        communityKey: Int,
        onResponse: (CommunityCheerResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * Default method, so implementers inherit it. It is fire-and-forget: the success handler is
     * empty, and failures are only logged. The returned Disposable is the only way to cancel it.
     */
    fun requestUpdatePushToken(pushToken: String, isAlreadyRefreshTokenTry: Boolean = false): Disposable {

        // The authorization header is "<tokenType> <accessToken>" read from UserRepository.user at
        // call time. If user is null, Kotlin string templates put the literal text "null" in both
        // places.
        return efilCareServiceRequest()
            .requestUpdatePushToken(
                "${UserRepository.user?.tokenType} ${UserRepository.user?.accessToken}",
                UpdatePushTokenRequest(pushToken),
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }) { e ->
                // On an expired token, refresh it and retry once
                if (tokenExpiredCheck(e, isAlreadyRefreshTokenTry, {
                        // The retry calls this method again with true, so the next attempt goes in
                        // marked as having already tried a refresh. tokenExpiredCheck gets that
                        // flag to stop repeated refresh loops.
                        requestUpdatePushToken(pushToken, true)
                    }) {
                        // This is the onError given to tokenExpiredCheck, used when the token path
                        // itself fails.
                        Logger.e("push token 갱신 요청 실패!!!!!!!!!!!!!!!!!!!!!!!!")
                    }.not()) {
                    // Reached only when tokenExpiredCheck returns false, because of the .not(). In
                    // that case this method logs the failure itself, and the message includes the
                    // push token.
                    Logger.e("push token 갱신 요청 실패!!!!!!!!!!!!!!!!!!!!!!!! \n%s", pushToken)
                }
            }
    }

    fun requestSearchAutoFoodTag(
        tag: String,
        onResponse: (FoodTagResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestGetActivity(
        onResponse: (TrackingResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestFaqList(
        count: Int,
        page: Int,
        onResponse: (FaqListResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestSummary(
        onResponse: (SummaryResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestFinishChatHistory(
        finishChathistoryRequest: FinishChathistoryRequest,
        onResponse: (FinishChatHistoryResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestRecordRegistAnswer(
        categoryName: String,
        recordRegisterAnswersRequest: RecordRegisterAnswersRequest,
        onResponse: (RecordRegistAnswersResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestGetHospitalRecordList(
        sort: String,
        count: Int,
        page: Int,
        type: String,
        onSuccess: (MedicalRecordListResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestExerciseMain(
        onResponse: (ExerciseMainResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestSideEffect(
        sideEffectRequest: SideEffectRequest,
        onResponse: (SideEffectResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * Images are sent as a list of multipart parts.
     */
    fun requestMedicalRegist(
        contentType: String,
        file: ArrayList<MultipartBody.Part>,
        onResponse: (MedicalRegistResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestMedicalDetail(
        medicalRecordKey: Int,
        onResponse: (MedicalDetailResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestMedicalWaitingList(
        sort: String,
        count: Int,
        page: Int,
        onResponse: (MedicalWaitingListResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestMedicalDelete(
        medicalDeleteRequest: MedicalDeleteRequest,
        onResponse: (MedicalDeleteResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestExerciseInfo(
        onResponse: (ExerciseInfoResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestExerciseRegister(
        exerciseRegisterRequest: ExerciseRegisterRequest,
        onResponse: (ExerciseRegisterResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * Takes an already obtained LoginResponse instead of credentials. Unlike the request methods,
     * it returns no Disposable.
     */
    fun checkSignInCode(
        view: BaseView,
        autoSignIn: Boolean,
        login: LoginResponse,
        onResponse: (ServiceProfileResponse) -> Unit,
        onError: (Throwable) -> Unit,
        onNotice: (LoginResponse, (ServiceProfileResponse) -> Unit, (Throwable) -> Unit) -> Unit
    )

    fun requestFeedBack(
        feedBackRequest: FeedBackRequest,
        onResponse: (FeedBackResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestBmi(
        bmiRequest: BmiRequest,
        onResponse: (BmiResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestGetSchedule(
        onResponse: (ScheduleResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestTrackerCheck(
        trackerYN: String,
        onResponse: (TrackerCheckResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestGetmyHealthProfile(
        onResponse: (MyHealthProfileResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestUpdateMyHealthProfile(
        myProfile: MyProfile,
        onResponse: (MyHealthProfileUpdateResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    /**
     * There is no hasLoading parameter.
     */
    fun requestScaleMeasureGrade(
        recordKey: String,
        measureData: ScaleMeasureGradeRequest,
        onResponse: (ScaleMeasureGradeResponse) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable

    /**
     * There is no hasLoading parameter. It shares ScaleMeasureGradeResponse with
     * requestScaleMeasureGrade.
     */
    fun requestBodyComposition(
        recordKey: String,
        index: Int,
        onResponse: (ScaleMeasureGradeResponse) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable

    /**
     * year, month and category are passed as Ints.
     */
    fun requestReportMain(
        category: Int,
        filter: Int,
        count: Int,
        onResponse: (ReportMainResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestReportDelete(
        type: String,
        reportkey: String,
        onResponse: (ReportDeleteResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestReportDetail(
        type: String,
        reportkey: Int,
        onResponse: (ReportDetailResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestNoticeHasNew(
        onResponse: (NoticeHasNewResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestPushCheck(
        onResponse: (PushCheckResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestPushLog(
        count: Int,
        page: Int,
        onResponse: (PushLogResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable

    fun requestUpdatePush(
        updatePushRequest: UpdatePushRequest,
        onResponse: (UpdatePushResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean = false
    ): Disposable
}
