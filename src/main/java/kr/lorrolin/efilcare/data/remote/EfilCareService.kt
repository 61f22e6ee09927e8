/*
 * Declares the HTTP API of the health-care backend as a Retrofit interface, so Retrofit builds the
 * implementation and every call becomes an RxJava Single that emits one parsed response or an
 * error. The calls cover surveys and category records, medical records, reports, push settings,
 * notices and FAQs, community posts and comments, exercise data and the health profile. Each call
 * takes the bearer value for the Authorization header as an argument. Most also take the record
 * key as a path segment. Nothing is sent until the returned Single is subscribed to. The file
 * keeps no state between calls.
 */
package kr.lorrolin.efilcare.data.remote

import java.util.ArrayList
import io.reactivex.Single
import kr.lorrolin.efilcare.data.remote.model.MyProfile
import kr.lorrolin.efilcare.data.remote.model.request.AgreementRequest
import kr.lorrolin.efilcare.data.remote.model.request.BmiRequest
import kr.lorrolin.efilcare.data.remote.model.request.CheckBloodPressureRequest
import kr.lorrolin.efilcare.data.remote.model.request.CommentRegisterRequest
import kr.lorrolin.efilcare.data.remote.model.request.CommentUpdateRequest
import kr.lorrolin.efilcare.data.remote.model.request.CommunityLikeRequest
import kr.lorrolin.efilcare.data.remote.model.request.CommunityNotifyRequest
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse
import kr.lorrolin.efilcare.data.remote.model.request.ExerciseRegisterRequest
import kr.lorrolin.efilcare.data.remote.model.request.FeedBackRequest
import kr.lorrolin.efilcare.data.remote.model.request.FinishChathistoryRequest
import kr.lorrolin.efilcare.data.remote.model.request.InquiryRegisterAnswersRequest
import kr.lorrolin.efilcare.data.remote.model.request.MedicalDeleteRequest
import kr.lorrolin.efilcare.data.remote.model.request.RecordRegisterAnswersRequest
import kr.lorrolin.efilcare.data.remote.model.request.ScaleMeasureGradeRequest
import kr.lorrolin.efilcare.data.remote.model.request.ServiceAgreeUpdateRequest
import kr.lorrolin.efilcare.data.remote.model.request.SideEffectRequest
import kr.lorrolin.efilcare.data.remote.model.request.TrackerCheckRequest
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
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** The calls are written as Deferred<T>; EfilCareAPI subscribes to them with RxJava, so each is a Single. */
private typealias Deferred<T> = Single<T>

interface EfilCareService {

    /**
     * 로그인 유저 기본 설문정보 가져오기 (string)
     */
    @GET("records/{recordkey}/surveys")
    @Headers(SERVICE_AGENT)
    fun requestInquiry(
        @Header("Authorization") token: String,
        @Path("recordkey") record_key: String,
        @Query("category") category: Int
    ): Deferred<SurveysResponse>

    /**
     * 기본 설문정보 등록하기
     */
    @Headers(SERVICE_AGENT)
    @POST("records/{recordkey}/surveys")
    fun requestInquiryRegisterAnswer(
        @Header("Authorization") token: String,
        @Path("recordkey") record_key: String,
        @Body request: InquiryRegisterAnswersRequest
    ): Deferred<InquiryRegistAnswerResponse>

    /**
     * 진료기록 대기 list 가져오기
     */
    @GET("healthRecord/{recordkey}/waitingList")
    fun requestMedicalWaitingList(
        @Header("Authorization") token: String,
        @Path("recordkey") recordkey: String,
        @Query("sort") sort: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<MedicalWaitingListResponse>

    /**
     * 진료기록 list 가져오기
     */
    @GET("healthRecord/{recordkey}/list")
    fun requestGetMedicalRecordList(
        @Header("Authorization") token: String,
        @Path("recordkey") recordkey: String,
        @Query("sort") sort: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("type") type: String
    ): Deferred<MedicalRecordListResponse>

    /**
     * 진료기록 상세 정보 가져오기
     */
    @GET("healthRecord/{recordkey}/detail/{idx}")
    fun requestMedicalDetail(
        @Header("Authorization") token: String,
        @Path("recordkey") recordkey: String,
        @Path("idx") idx: Int
    ): Deferred<MedicalDetailResponse>

    /**
     * 진료기록 삭제
     */
    @PUT("healthRecord/{recordkey}/delete")
    fun requestMedicalDelete(
        @Header("Authorization") token: String,
        @Path("recordkey") recordkey: String,
        @Body request: MedicalDeleteRequest
    ): Deferred<MedicalDeleteResponse>

    /**
     * 진료기록 등록
     */
    @Headers(SERVICE_AGENT)
    @Multipart
    @POST("healthRecord/{recordkey}/regist")
    fun requestMedicalRegist(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Part("contentType") contentType: RequestBody,
        @Part imgList: ArrayList<MultipartBody.Part>
    ): Deferred<MedicalRegistResponse>

    /**
     * 기록 이미지 등록
     */
    @Headers(SERVICE_AGENT)
    @Multipart
    @POST("records/{recordkey}/image")
    fun requestRegisterImage(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Part("category") category: Int,
        @Part("itemkey") itemkey: RequestBody,
        @Part("reportkey") reportkey: Int,
        @Part("questionkey") questionkey: RequestBody,
        @Part("questiontype") questionType: Int,
        @Part("historyid") historyid: RequestBody,
        @Part("create_at") create_at: RequestBody,
        @Part("chatType") chatType: Int,
        @Part imgList: MultipartBody.Part
    ): Deferred<RegisterImageResponse>

    /**
     * 측정값으로 계산된 bmi 리턴
     */
    @Headers(SERVICE_AGENT)
    @POST("app/bmi")
    fun requestBmi(
        @Header("Authorization") apiToken: String,
        @Body request: BmiRequest
    ): Deferred<BmiResponse>

    /**
     * 서비스 약관 리스트
     */
    @GET("app/serviceAgree")
    fun requestServiceAgree(): Deferred<ServiceAgreeResponse>

    /**
     * 유저 서비스 약관 동의 여부 저장
     */
    @Headers(SERVICE_AGENT)
    @PUT("app/{recordkey}/updateServiceAgree")
    fun requestUpdateServiceAgree(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Body request: ServiceAgreeUpdateRequest
    ): Deferred<ServiceAgreeUpdateResponse>

    /**
     * Push Token 갱신
     */
    @PUT("app/refreshPushToken")
    fun requestUpdatePushToken(
        @Header("Authorization") apiToken: String,
        @Body request: UpdatePushTokenRequest
    ): Deferred<ServiceAgreeUpdateResponse>

    /**
     * 식이, 운동 일정 정보 가져오기
     */
    @GET("app/{recordkey}/getSchedule")
    @Headers(SERVICE_AGENT)
    fun requestGetSchedule(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordKey: String
    ): Deferred<ScheduleResponse>

    /**
     * 닉네임 유효성 체크
     */
    @GET("app/nickname")
    @Headers(SERVICE_AGENT)
    fun requestNickNameValidation(
        @Header("Authorization") apiToken: String,
        @Query("nickname") nickname: String
    ): Deferred<NickNameValidationResponse>

    /**
     * 서비스 프로필 정보
     */
    @GET("app/profile")
    @Headers(SERVICE_AGENT)
    fun requestServiceProfile(
        @Header("Authorization") apiToken: String,
        @Header("pushToken") pushToken: String,
        @Header("osType") osType: String
    ): Single<Response<ServiceProfileResponse>>

    /**
     * 서비스 프로필 정보 수정(닉네임, image)
     */
    @Headers(SERVICE_AGENT)
    @Multipart
    @POST("app/profile")
    fun requestServiceProfileUpdate(
        @Header("Authorization") apiToken: String,
        @Header("pushToken") pushToken: String,
        @Part("nickname") nickname: RequestBody?,
        @Part image: MultipartBody.Part?,
        @Part("condition") condition: Int?
    ): Single<Response<ServiceProfileResponse>>

    /**
     * 푸시 수신 동의 여부 수정
     */
    @Headers(SERVICE_AGENT)
    @PUT("app/{recordkey}/updatePush")
    fun requestUpdatePush(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordKey: String,
        @Body request: UpdatePushRequest
    ): Deferred<UpdatePushResponse>

    /**
     * 즉시 활동등록 요약 보기
     */
    @GET("app/getActivity")
    @Headers(SERVICE_AGENT)
    fun requestGetActivity(
        @Header("Authorization") apiToken: String
    ): Deferred<TrackingResponse>

    /**
     * 트래커 등록하기
     */
    @Headers(SERVICE_AGENT)
    @PUT("app/trackerCheck")
    fun requestTrackerCheck(
        @Header("Authorization") apiToken: String,
        @Body request: TrackerCheckRequest
    ): Deferred<TrackerCheckResponse>

    /**
     * Push 체크 정보 요청
     */
    @GET("app/{recordkey}/pushCheck")
    @Headers(SERVICE_AGENT)
    fun requestPushCheck(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") record_key: String
    ): Deferred<PushCheckResponse>

    /**
     * Push Log 정보 요청
     */
    @GET("push/{recordkey}/list")
    @Headers(SERVICE_AGENT)
    fun requestPushLog(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<PushLogResponse>

    /**
     * 리포트 main 요청
     */
    @GET("report/{recordkey}")
    @Headers(SERVICE_AGENT)
    fun requestReportMain(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Query("year") year: Int,
        @Query("month") month: Int,
        @Query("week") week: Int
    ): Deferred<ReportMainResponse>

    /**
     * 리포트 상세 내역 요청
     */
    @GET("report/{recordkey}/{type}")
    @Headers(SERVICE_AGENT)
    fun requestReportDetail(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Path("type") type: String,
        @Query("limit") limit: Int
    ): Deferred<ReportDetailResponse>

    /**
     * 리포트 삭제 요청
     */
    @DELETE("report/{recordkey}/{type}/{reportkey}")
    fun requestReportDelete(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Path("type") type: String,
        @Path("reportkey") reportkey: String
    ): Deferred<ReportDeleteResponse>

    /**
     * 사용자 이용 약관 동의 확인
     */
    @GET("records/{recordkey}/agreement")
    @Headers(SERVICE_AGENT)
    fun requestUserAgreement(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Query("test") test: Int?
    ): Deferred<AgreementResponse>

    /**
     * 사용자 이용 약관 동의 등록
     */
    @Headers(SERVICE_AGENT)
    @POST("records/{recordkey}/agreement")
    fun requestPostUserAgreement(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Body request: AgreementRequest
    ): Deferred<AgreementResponse>

    /**
     * 최신 공지사항 확인
     */
    @GET("side/notice")
    @Headers(SERVICE_AGENT)
    fun requestNoticeHasNew(
        @Header("Authorization") apiToken: String
    ): Deferred<NoticeHasNewResponse>

    /**
     * 공지사항 List 요청
     */
    @GET("side/notice/list")
    @Headers(SERVICE_AGENT)
    fun requestNoticeList(
        @Header("Authorization") apiToken: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<NoticeListResponse>

    /**
     * FAQ List 요청
     */
    @GET("side/faq/list")
    @Headers(SERVICE_AGENT)
    fun requestFaqList(
        @Header("Authorization") apiToken: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<FaqListResponse>

    /**
     * 메인화면 정보 가져오기
     */
    @GET("app/summary")
    @Headers(SERVICE_AGENT)
    fun requestSummary(
        @Header("Authorization") apiToken: String
    ): Deferred<SummaryResponse>

    /**
     * 배너 리스트 가져오기
     */
    @GET("app/banner")
    @Headers(SERVICE_AGENT)
    fun requestBanner(): Deferred<BannerResponse>

    /**
     * 해시태그 검색
     */
    @GET("records/{recordkey}/searchHashTag")
    @Headers(SERVICE_AGENT)
    fun requestSearchHashTag(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Query("category") category: Int
    ): Deferred<SearchTagResponse>

    /**
     * 음식 태그 검색
     */
    @GET("records/{recordkey}/searchFoodTag")
    @Headers(SERVICE_AGENT)
    fun requestSearchFoodTag(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Query("category") category: Int
    ): Deferred<FoodTagResponse>

    /**
     * AutoTag
     * 음식 태그 자동 검색
     */
    @GET("records/{recordkey}/searchAutoFoodTag")
    @Headers(SERVICE_AGENT)
    fun requestSearchAutoFoodTag(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Query("tag") tag: String
    ): Deferred<FoodTagResponse>

    /**
     * 혈압 측정값 확인
     */
    @POST("records/{recordkey}/checkBloodPressure")
    @Headers(SERVICE_AGENT)
    fun requestCheckBloodPressure(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Body request: CheckBloodPressureRequest
    ): Deferred<CheckBloodPressureResponse>

    /**
     * 체성분 측정 등급 조회
     */
    @GET("records/{record_key}/scaleMeasureGrade/{reportKey}")
    @Headers(SERVICE_AGENT)
    fun requestBodyComposition(
        @Header("Authorization") apiToken: String,
        @Path("record_key") recordKey: String,
        @Path("reportKey") reportKey: Int
    ): Deferred<ScaleMeasureGradeResponse>

    /**
     * 체성분 분석 등록 요청
     */
    @Headers(SERVICE_AGENT)
    @POST("records/{record_key}/scaleMeasureGrade")
    fun requestScaleMeasureGrade(
        @Header("Authorization") apiToken: String,
        @Path("record_key") recordKey: String,
        @Body request: ScaleMeasureGradeRequest
    ): Deferred<ScaleMeasureGradeResponse>

    /**
     * 부작용정보 등록하기
     */
    @Headers(SERVICE_AGENT)
    @POST("records/{recordkey}/side_effect_question")
    fun requestSideEffect(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Body request: SideEffectRequest
    ): Deferred<SideEffectResponse>

    /**
     * 카테고리별 기록 답변 등록
     */
    @Headers(SERVICE_AGENT)
    @POST("records/{recordkey}/{categoryname}")
    fun requestRecordRegisterAnswer(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Path("categoryname") categoryname: String,
        @Body request: RecordRegisterAnswersRequest
    ): Deferred<RecordRegistAnswersResponse>

    /**
     * 커뮤니티 프로필 정보 조회
     */
    @GET("community/{recordkey}/profile")
    @Headers(SERVICE_AGENT)
    fun requestCommunityProfile(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String
    ): Deferred<CommunityProfileResponse>

    /**
     * 커뮤니티 추천 리스트 요청
     */
    @GET("community/recommendation")
    @Headers(SERVICE_AGENT)
    fun requestCommunityRecommendation(
        @Header("Authorization") apiToken: String
    ): Deferred<RecommendResponse>

    /**
     * 커뮤니티 글 등록
     */
    @Multipart
    @POST("community/register")
    @Headers(SERVICE_AGENT)
    fun requestCommunityRegister(
        @Header("Authorization") apiToken: String,
        @Part("recordkey") recordkey: RequestBody,
        @Part("title") title: RequestBody,
        @Part("content") content: RequestBody,
        @Part imgList: ArrayList<MultipartBody.Part>?,
        @Part("url") url: RequestBody?,
        @Part("freenote") freenote: RequestBody
    ): Deferred<CommunityRegisterResponse>

    /**
     * 커뮤니티 리스트
     */
    @GET("community/list")
    @Headers(SERVICE_AGENT)
    fun requestCommunityList(
        @Header("Authorization") apiToken: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<CommunityListResponse>

    /**
     * 검색된 커뮤니티 리스트
     */
    @GET("community/searchList")
    @Headers(SERVICE_AGENT)
    fun requestCommunitySearchList(
        @Header("Authorization") apiToken: String,
        @Query("keyword") keyword: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<CommunityListResponse>

    /**
     * 게시판 글 상세 정보 리턴
     */
    @GET("community/detail/{idx}")
    @Headers(SERVICE_AGENT)
    fun requestCommunityDetail(
        @Header("Authorization") apiToken: String,
        @Header("user-agent") userAgent: String,
        @Path("idx") idx: Int,
        @Query("type") type: Int = 1
    ): Deferred<CommunityDetailResponse>

    /**
     * 커뮤니티 글 삭제
     */
    @PUT("community/delete/{idx}")
    @Headers(SERVICE_AGENT)
    fun requestCommunityDelete(
        @Header("Authorization") apiToken: String,
        @Path("idx") idx: Int
    ): Deferred<CommunityDeleteResponse>

    /**
     * 커뮤니티 글 수정하기
     */
    @Multipart
    @POST("community/update/{idx}")
    @Headers(SERVICE_AGENT)
    fun requestCommunityUpdate(
        @Header("Authorization") apiToken: String,
        @Path("idx") idx: Int,
        @Part("recordkey") recordkey: RequestBody,
        @Part("title") title: RequestBody,
        @Part("content") content: RequestBody,
        @Part("oldImage") oldImage: RequestBody,
        @Part("freenote") freenote: RequestBody,
        @Part imgList: ArrayList<MultipartBody.Part>?,
        @Part("url") url: RequestBody?,
        @Part("oldUrl") oldUrl: RequestBody?
    ): Deferred<CommunityUpdateResponse>

    /**
     * 커뮤니티 글 url(공유하기)
     */
    @GET("community/url/{communityIdx}")
    @Headers(SERVICE_AGENT)
    fun requestCommunityUrl(
        @Header("Authorization") apiToken: String,
        @Path("communityIdx") communityIdx: Int,
        @Header("user-agent") userAgent: String
    ): Deferred<CommunityUrlResponse>

    /**
     * 커뮤니티 이벤트 정보
     */
    @GET("community/event")
    @Headers(SERVICE_AGENT)
    fun requestCommunityEvent(
        @Header("Authorization") apiToken: String
    ): Deferred<CommunityEventResponse>

    /**
     * 좋아요
     */
    @PUT("community/like")
    @Headers(SERVICE_AGENT)
    fun requestCommunityLike(
        @Header("Authorization") apiToken: String,
        @Body request: CommunityLikeRequest
    ): Deferred<CommunityLikeResponse>

    /**
     * 공감
     */
    @GET("community/sympathy/{idx}")
    @Headers(SERVICE_AGENT)
    fun requestCommunitySympathy(
        @Header("Authorization") apiToken: String,
        @Path("idx") idx: Int
    ): Deferred<CommunitySympathyResponse>

    /**
     * 응원하기
     */
    @GET("community/cheer/{idx}")
    @Headers(SERVICE_AGENT)
    fun requestCommunityCheer(
        @Header("Authorization") apiToken: String,
        @Path("idx") idx: Int
    ): Deferred<CommunityCheerResponse>

    /**
     * 댓글 리스트
     */

    @GET("community/reply/{idx}")
    @Headers(SERVICE_AGENT)
    fun requestCommentList(
        @Header("Authorization") apiToken: String,
        @Path("idx") idx: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Deferred<CommentListResponse>

    /**
     * 댓글 수정하기
     */

    @PUT("community/reply")
    @Headers(SERVICE_AGENT)
    fun requestCommentUpdate(
        @Header("Authorization") apiToken: String,
        @Header("Content-Type") contentType: String = "application/json",
        @Body body: CommentUpdateRequest
    ): Deferred<CommentRegisterResponse>

    /**
     * 커뮤니티 댓글 등록하기
     */
    @POST("community/reply")
    @Headers(SERVICE_AGENT)
    fun requestCommentRegister(
        @Header("Authorization") apiToken: String,
        @Body body: CommentRegisterRequest
    ): Deferred<CommentRegisterResponse>

    /**
     * 커뮤니티 댓글 삭제하기
     */
    @PUT("community/reply/{idx}")
    @Headers(SERVICE_AGENT)
    fun requestCommentDelete(
        @Header("Authorization") apiToken: String,
        @Path("idx") idx: Int
    ): Deferred<CommentDeleteResponse>

    /**
     * 신고하기
     */
    @POST("community/notify")
    @Headers(SERVICE_AGENT)
    fun requestCommunityNotify(
        @Header("Authorization") apiToken: String,
        @Body body: CommunityNotifyRequest
    ): Deferred<CommunityNotifyResponse>

    /**
     * 운동정보 리턴
     */
    @GET("exercise/{recordkey}/info")
    @Headers(SERVICE_AGENT)
    fun requestExerciseInfo(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String
    ): Deferred<ExerciseInfoResponse>

    /**
     * 운동화면에 필요한 정보
     */
    @GET("exercise/{recordkey}")
    @Headers(SERVICE_AGENT)
    fun requestExerciseMain(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String
    ): Deferred<ExerciseMainResponse>

    /**
     * 운동정보등록
     */
    @PUT("exercise/{recordkey}")
    @Headers(SERVICE_AGENT)
    fun requestExerciseRegister(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Body request: ExerciseRegisterRequest
    ): Deferred<ExerciseRegisterResponse>

    /**
     * 내 건강 프로필 조회
     */
    @GET("app/{recordkey}/getMyHealthProfile")
    fun requestMyHealthProfile(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String
    ): Deferred<MyHealthProfileResponse>

    /**
     * 내 건강 프로필 수정
     */
    @PUT("app/{recordkey}/updateMyHealthProfile")
    fun requestUpdateMyHealthProfile(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Body myProfile: MyProfile
    ): Deferred<MyHealthProfileUpdateResponse>

    /**
     * 스킵되거나, 채팅중단된 채팅기록 저장
     */
    @POST("records/{recordkey}/chathistory")
    @Headers(SERVICE_AGENT)
    fun requestFinishChatHistory(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Body request: FinishChathistoryRequest
    ): Deferred<FinishChatHistoryResponse>

    /**
     * 피드백 내용 전달
     */
    @POST("records/{recordkey}/feedback")
    @Headers(SERVICE_AGENT)
    fun requestFeedBack(
        @Header("Authorization") apiToken: String,
        @Path("recordkey") recordkey: String,
        @Body request: FeedBackRequest
    ): Deferred<FeedBackResponse>

    // Holds the constants used with this interface. Annotation arguments such as @Headers must be
    // compile-time constants, so the header line is declared as a const val here and not built at
    // runtime.
    companion object {
        // A relative path ending in a slash, so any string appended to it becomes the final path
        // segment of an FAQ detail address.
        const val FAQ_LIST_URL = "side/faq/detail/"
        // Built the same way as FAQ_LIST_URL, but for notice detail addresses under
        // side/notice/detail/.
        const val NOTICE_LIST_URL = "side/notice/detail/"

        // Written as one "Name: value" line, which is the form @Headers expects. Every method that
        // lists it in @Headers sends this fixed Service-Agent header on each request. It is
        // private, so only this interface can use it.
        private const val SERVICE_AGENT = "Service-Agent: 1104"
    }
}
