/*
 * Declares the app's remote API layer as one interface of request methods, most of them taking an
 * onSuccess and an onError callback and returning an RxJava Disposable the caller can use to
 * cancel the call. Beside the request calls sit the plumbing members: an OkHttp client factory, an
 * EfilCareService factory, restart and sign-out actions, an expired-token check and a token
 * refresh. Only requestUpdatePushToken has a body, and it shows the intended flow: build the
 * authorization header from UserRepository.user, call the service on the io scheduler, observe on
 * the Android main thread, and send errors through tokenExpiredCheck with a retry lambda.
 */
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

/**
 * Default argument values such as hasLoading = false are declared here, so Kotlin applies them to
 * calls through this interface, and overriding implementations inherit them and may not restate
 * them.
 */
interface EfilCareApiModel {

    fun createOkHttpClient(): OkHttpClient

    /**
     * uri defaults to null; requestUpdatePushToken calls this with no argument, so it always gets
     * the service built for the null uri.
     */
    fun efilCareServiceRequest(uri: String? = null): EfilCareService

    fun executeRestart()

    fun executeSignOut()

    /**
     * Takes the failure, a flag saying whether a refresh was already tried, a retry action and an
     * error handler, and returns a Boolean. requestUpdatePushToken passes true as the flag from
     * inside its retry lambda, so the flag lets an implementation tell a repeated failure from the
     * first one. It logs its own message only when this returns false.
     */
    fun tokenExpiredCheck(
        e: Throwable,
        isAlreadyRefreshTokenTry: Boolean,
        retry: () -> Unit,
        onError: (e: Throwable) -> Unit
    ): Boolean

    /**
     * Unlike the request methods this returns Unit, so a caller gets no Disposable and can only
     * learn the outcome through onSuccess or onError.
     */
    fun requestRefreshTokenInUse(
        onSuccess: () -> Unit,
        onError: (e: Throwable) -> Unit
    )

    /**
     * onLogin receives the LoginResponse together with the same onSuccess and onError pair given
     * here, so the caller's login handler can finish the flow and report a ServiceProfileResponse
     * itself. showLoading plays the role that hasLoading plays elsewhere, but it has no default.
     */
    fun requestSignIn(
        view: BaseView,
        showLoading: Boolean,
        id: String,
        password: String,
        onSuccess: (profile: ServiceProfileResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        onLogin: (
            response: LoginResponse,
            onSuccess: (profile: ServiceProfileResponse) -> Unit,
            onError: (e: Throwable) -> Unit
        ) -> Unit
    ): Disposable

    /**
     * Needs a BaseActivity, while requestProfileInLowMomory below asks for the same
     * ServiceProfileResponse with no view at all. That makes the latter the variant to use when no
     * activity is at hand.
     */
    fun requestProfile(
        view: BaseActivity<*, *>,
        onSuccess: (response: ServiceProfileResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestProfileInLowMomory(
        onSuccess: (response: ServiceProfileResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Sends both the old and the new password. requestPasswordSet below sends only the new one,
     * and both report a PasswordChangeResponse.
     */
    fun requestPasswordChange(
        oldPassword: String,
        newPassword: String,
        onSuccess: (response: PasswordChangeResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestPasswordSet(
        password: String,
        onSuccess: (response: PasswordChangeResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * nickName, the image part and imageCode are all nullable, so a caller may send only the
     * fields that changed. onImageUrl is a separate callback carrying a nullable String, apart
     * from the profile delivered to onSuccess.
     */
    fun requestProfileUpdate(
        view: BaseActivity<*, *>,
        nickName: String?,
        name: MultipartBody.Part?,
        imageCode: Int?,
        onSuccess: (profile: ServiceProfileResponse) -> Unit,
        onImageUrl: (String?) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Checks a nickname and hands back a NickNameValidationResponse. It takes no view, so it can
     * run before any profile exists.
     */
    fun requestNickNameValidation(
        nickName: String,
        onSuccess: (response: NickNameValidationResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Every profile field here is non-null, including the image part, so a caller must have all of
     * them before calling.
     */
    fun requestRegisterImage(
        id: Int,
        nickName: String,
        sex: Int,
        cancerType: String,
        cancerTypeCode: Int,
        cancerStage: String,
        cancerTreatement: String,
        imageCode: Int,
        name: MultipartBody.Part,
        onSuccess: (response: RegisterImageResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Neither this nor requestUpdateServiceAgree takes any input beyond the callbacks. Which
     * agreement is read or updated is left entirely to the implementation.
     */
    fun requestServiceAgree(
        onSuccess: (response: ServiceAgreeResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestUpdateServiceAgree(
        onSuccess: (response: ServiceAgreeUpdateResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Paged by page alone. requestCommunitySearchList adds a keyword to the same
     * CommunityListResponse shape.
     */
    fun requestCommunityList(
        page: Int,
        onSuccess: (response: CommunityListResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Looks food tags up by an Int id. requestSearchAutoFoodTag looks them up by a String keyword
     * and returns the same FoodTagResponse.
     */
    fun requestSearchFoodTag(
        id: Int,
        onSuccess: (response: FoodTagResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestSearchHashTag(
        id: Int,
        onSuccess: (response: SearchTagResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestCommunityEvent(
        onSuccess: (response: CommunityEventResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestBanner(
        onSuccess: (response: BannerResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * One of the few request methods with no hasLoading parameter, so callers cannot ask it for a
     * loading indicator.
     */
    fun requestCommunityRecommendation(
        onSuccess: (response: RecommendResponse) -> Unit,
        onError: (e: Throwable) -> Unit
    ): Disposable

    fun requestCommunitySearchList(
        keyword: String,
        page: Int,
        onSuccess: (response: CommunityListResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * hashTag is a nullable list of multipart parts, so tags travel as form parts and a post may
     * have none. category is nullable too.
     */
    fun requestCommunityRegister(
        title: String,
        content: String,
        hashTag: ArrayList<MultipartBody.Part>?,
        category: String?,
        isOpen: Boolean,
        onSuccess: (response: CommunityRegisterResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Comments are paged per post by communityId and page.
     */
    fun requestCommentList(
        communityId: Int,
        page: Int,
        onSuccess: (response: CommentListResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestCommentRegister(
        communityId: Int,
        content: String,
        onSuccess: (response: CommentRegisterResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestCommentDelete(
        commentId: Int,
        onSuccess: (response: CommentDeleteResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Reports its result as a CommentRegisterResponse, the same type as a new comment, and unlike
     * the other comment calls it has no hasLoading parameter.
     */
    fun requestCommentUpdate(
        commentId: Int,
        content: String,
        onSuccess: (response: CommentRegisterResponse) -> Unit,
        onError: (e: Throwable) -> Unit
    ): Disposable

    fun requestCommunityDetail(
        communityId: Int,
        onSuccess: (response: CommunityDetailResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Pairs a post id with a url and returns a CommunityUrlResponse.
     */
    fun requestCommunityUrl(
        communityId: Int,
        url: String,
        onSuccess: (response: CommunityUrlResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestCommunityDelete(
        communityId: Int,
        onSuccess: (response: CommunityDeleteResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * type and status are plain Ints; their allowed values are not constrained by this signature.
     */
    fun requestCommunityLike(
        communityId: Int,
        type: Int,
        status: Int,
        onSuccess: (response: CommunityLikeResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Carries a free-text desc together with an Int type for the post being reported.
     */
    fun requestCommunityNotify(
        communityId: Int,
        desc: String,
        type: Int,
        onSuccess: (response: CommunityNotifyResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Identifies the user by a String id, unlike the Int ids used for posts and comments.
     */
    fun requestCommunityProfile(
        id: String,
        onSuccess: (response: CommunityProfileResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * New tags arrive as multipart parts in hashTag, while tags to drop arrive as one nullable
     * deleteHashTag string. linkUrl is optional as well.
     */
    fun requestCommunityUpdate(
        communityId: Int,
        title: String,
        content: String,
        category: String?,
        isOpen: Boolean,
        hashTag: ArrayList<MultipartBody.Part>?,
        deleteHashTag: String?,
        linkUrl: String?,
        onSuccess: (response: CommunityUpdateResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * communityId is a String here and in requestUserAgreement, although the post calls take it as
     * an Int. privacy is posted as an AgreementResponse.Privacy value.
     */
    fun requestPostUserAgreement(
        communityId: String,
        privacy: AgreementResponse.Privacy,
        onSuccess: (response: AgreementResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Takes a prebuilt request object rather than loose fields, like the other calls whose
     * parameter is named request.
     */
    fun requestCheckBloodPressure(
        request: CheckBloodPressureRequest,
        onSuccess: (response: CheckBloodPressureResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * type is nullable, so a caller may ask for agreements without naming a type.
     */
    fun requestUserAgreement(
        communityId: String,
        type: Int?,
        onSuccess: (response: AgreementResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Fetches a survey by surveyId. Answers go back through requestInquiryRegistAnswer with an
     * InquiryRegisterAnswersRequest.
     */
    fun requestInquiry(
        surveyId: Int,
        onSuccess: (response: SurveysResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestInquiryRegistAnswer(
        request: InquiryRegisterAnswersRequest,
        onSuccess: (response: InquiryRegistAnswerResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestAppVersion(
        onSuccess: (response: AppVersionResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Paged by both page and count, like requestFaqList and requestPushLog.
     */
    fun requestNoticeList(
        page: Int,
        count: Int,
        onSuccess: (response: NoticeListResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestCommunitySympathy(
        communityId: Int,
        onSuccess: (response: CommunitySympathyResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestCommunityCheer(
        communityId: Int,
        onSuccess: (response: CommunityCheerResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * The only member with a body, so every implementation inherits it. isAlreadyRefreshTokenTry
     * is false on the first call and true only on the call made from the retry lambda. The
     * returned Disposable covers only the first attempt, because a retry subscribes again and its
     * own Disposable is discarded.
     */
    fun requestUpdatePushToken(pushToken: String, isAlreadyRefreshTokenTry: Boolean = false): Disposable {

        // The header is "tokenType accessToken" read from UserRepository.user at call time. If
        // user is null, both safe calls yield null and Kotlin renders the header as "null null".
        // The request runs on the Rx io scheduler, and both outcomes are delivered on the Android
        // main thread.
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
                        // The retry re-enters this method with true, so a second expired-token
                        // failure reaches tokenExpiredCheck already marked as a retry.
                        requestUpdatePushToken(pushToken, true)
                    }) {
                        // This trailing lambda is the onError argument of tokenExpiredCheck. It
                        // logs without the push token.
                        Logger.e("push token 갱신 요청 실패!!!!!!!!!!!!!!!!!!!!!!!!")
                    }.not()) {
                    // Reached only when tokenExpiredCheck returns false. In that case this log
                    // includes pushToken through the %s placeholder.
                    Logger.e("push token 갱신 요청 실패!!!!!!!!!!!!!!!!!!!!!!!! \n%s", pushToken)
                }
            }
    }

    /**
     * Keyword-based counterpart of requestSearchFoodTag, returning the same FoodTagResponse shape.
     */
    fun requestSearchAutoFoodTag(
        keyword: String,
        onSuccess: (response: FoodTagResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestGetActivity(
        onSuccess: (response: TrackingResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestFaqList(
        page: Int,
        count: Int,
        onSuccess: (response: FaqListResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestSummary(
        onSuccess: (response: SummaryResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestFinishChatHistory(
        request: FinishChathistoryRequest,
        onSuccess: (response: FinishChatHistoryResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Combines a String id with a RecordRegisterAnswersRequest. Record answers are keyed by that
     * id rather than sent as a request object alone.
     */
    fun requestRecordRegistAnswer(
        id: String,
        request: RecordRegisterAnswersRequest,
        onSuccess: (response: RecordRegistAnswersResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Paged by page and count, and filtered by a String type as well as the String id.
     */
    fun requestGetHospitalRecordList(
        id: String,
        page: Int,
        count: Int,
        type: String,
        onSuccess: (response: MedicalRecordListResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestExerciseMain(
        onSuccess: (response: ExerciseMainResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestSideEffect(
        request: SideEffectRequest,
        onSuccess: (response: SideEffectResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * imageList is a non-null list of multipart parts sent under the String id.
     */
    fun requestMedicalRegist(
        id: String,
        imageList: ArrayList<MultipartBody.Part>,
        onSuccess: (response: MedicalRegistResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Takes an Int id, while the other medical calls use a String id or a request object.
     */
    fun requestMedicalDetail(
        id: Int,
        onSuccess: (response: MedicalDetailResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Paged by page and count under the String id, returning a MedicalWaitingListResponse.
     */
    fun requestMedicalWaitingList(
        id: String,
        page: Int,
        count: Int,
        onSuccess: (response: MedicalWaitingListResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestMedicalDelete(
        request: MedicalDeleteRequest,
        onSuccess: (response: MedicalDeleteResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestExerciseInfo(
        onSuccess: (response: ExerciseInfoResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestExerciseRegister(
        request: ExerciseRegisterRequest,
        onSuccess: (response: ExerciseRegisterResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Same onLogin shape as requestSignIn, but it starts from a LoginResponse already in hand and
     * returns Unit. A caller holding a LoginResponse can continue the sign-in here without a new
     * request.
     */
    fun checkSignInCode(
        view: BaseView,
        showLoading: Boolean,
        loginResponse: LoginResponse,
        onSuccess: (profile: ServiceProfileResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        onLogin: (
            response: LoginResponse,
            onSuccess: (profile: ServiceProfileResponse) -> Unit,
            onError: (e: Throwable) -> Unit
        ) -> Unit
    )

    fun requestFeedBack(
        request: FeedBackRequest,
        onSuccess: (response: FeedBackResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestBmi(
        request: BmiRequest,
        onSuccess: (response: BmiResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestGetSchedule(
        onSuccess: (response: ScheduleResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestTrackerCheck(
        id: String,
        onSuccess: (response: TrackerCheckResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestGetmyHealthProfile(
        onSuccess: (response: MyHealthProfileResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Sends a whole MyProfile value and reports a MyHealthProfileUpdateResponse.
     */
    fun requestUpdateMyHealthProfile(
        profile: MyProfile,
        onSuccess: (response: MyHealthProfileUpdateResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * This call and requestBodyComposition both report a ScaleMeasureGradeResponse and take a
     * String first, and neither has a hasLoading parameter. This one sends a request object, the
     * other an Int category.
     */
    fun requestScaleMeasureGrade(
        first: String,
        request: ScaleMeasureGradeRequest,
        onSuccess: (response: ScaleMeasureGradeResponse) -> Unit,
        onError: (e: Throwable) -> Unit
    ): Disposable

    fun requestBodyComposition(
        first: String,
        category: Int,
        onSuccess: (response: ScaleMeasureGradeResponse) -> Unit,
        onError: (e: Throwable) -> Unit
    ): Disposable

    /**
     * Selects the report month by year, month and category.
     */
    fun requestReportMain(
        year: Int,
        month: Int,
        category: Int,
        onSuccess: (response: ReportMainResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Deleting a report needs both its uid and a deletedReason string.
     */
    fun requestReportDelete(
        uid: String,
        deletedReason: String,
        onSuccess: (response: ReportDeleteResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Looks a report up by uid and category, returning a ReportDetailResponse.
     */
    fun requestReportDetail(
        uid: String,
        category: Int,
        onSuccess: (response: ReportDetailResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestNoticeHasNew(
        onSuccess: (response: NoticeHasNewResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestPushCheck(
        onSuccess: (response: PushCheckResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    fun requestPushLog(
        page: Int,
        count: Int,
        onSuccess: (response: PushLogResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable

    /**
     * Sends an UpdatePushRequest and returns an UpdatePushResponse. It is separate from
     * requestUpdatePushToken, which sends only the token string.
     */
    fun requestUpdatePush(
        request: UpdatePushRequest,
        onSuccess: (response: UpdatePushResponse) -> Unit,
        onError: (e: Throwable) -> Unit,
        hasLoading: Boolean = false
    ): Disposable
}
