/*
 * Wraps the care service's remote calls behind one singleton. Most request methods build a fresh
 * Retrofit service, send the stored token type and access token as one Authorization string, run
 * the call on the io scheduler and deliver results on the Android main thread through a success
 * consumer and an error consumer. Most failure paths go through tokenExpiredCheck, which turns an
 * HTTP 401 into a token refresh followed by a rerun of the same request with the same arguments,
 * unless the retry flag is already set. Sign-in, app version and password calls go through EfilAPI
 * instead, and the login result is branched in checkSignInCode before the service profile is
 * fetched. The only mutable state here is lastTokenRefreshTime, which limits refreshes to one per
 * five seconds; the tokens themselves live in UserRepository, so a refresh must store the new
 * tokens before the rerun reads them.
 */
package kr.lorrolin.efilcare.data.remote

import android.content.Context
import android.content.Intent

import com.google.firebase.iid.FirebaseInstanceId
import com.orhanobut.logger.Logger

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kr.lorrolin.efil.efilsdk.data.remote.NetworkUtil
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.AppVersionResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.LoginResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.PasswordChangeResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.TokenRefreshResponse
import kr.lorrolin.efil.efilsdk.data.remote.efil.EfilAPI
import kr.lorrolin.efilcare.BuildConfig
import kr.lorrolin.efilcare.EfilcareApplication
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.constant.SymptomRecordType
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.model.EfilCareApiModel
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
import kr.lorrolin.efilcare.login.LoginActivity
import kr.lorrolin.efilcare.splash.SplashActivity

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Declared as an object, so there is one instance per process, and lastTokenRefreshTime is shared
 * by every screen that calls in. Overrides cannot declare default values, so when a call here
 * leaves out retry or baseUrl, the value comes from the EfilCareApiModel interface.
 */
object EfilCareAPI : EfilCareApiModel {

    /**
     * Fixed at false, so createOkHttpClient builds the client without the HTTP logging
     * interceptor; setting it to true makes every call made here log full request and response
     * bodies.
     */
    private val isDebug = false

    /**
     * Seconds, used for each of the connect, read and write timeouts in both client variants. A
     * call that times out fails with an error that tokenExpiredCheck does not treat as a 401, so
     * the error reaches the caller's onError.
     */
    private const val NETWORK_TIME_OUT: Long = 20

    /**
     * Default base URL; efilCareServiceRequest falls back to it when given null or an empty
     * string. The trailing slash matters, because Retrofit rejects a base URL that does not end in
     * one.
     */
    val efilCareUrl = BuildConfig.STUB_SERVER_URL + "care/api/v/1.0/"

    /**
     * The 1.1 base URL. It is chosen for weight record answers, weight feedback, scale grades,
     * body composition and both user agreement calls; every other request stays on the 1.0 URL.
     */
    val efilCareUrlScale = BuildConfig.STUB_SERVER_URL + "care/api/v/1.1/"

    /**
     * Epoch milliseconds when requestRefreshTokenInUse last started a refresh. The start value 0
     * makes the first check after launch pass, because the current time is far beyond 5000. It is
     * a plain field, read and written with no locking.
     */
    private var lastTokenRefreshTime: Long = 0

    /**
     * Builds a new client on each call and keeps no instance, so timeouts and interceptors are set
     * up again for every request that efilCareServiceRequest creates.
     */
    override fun createOkHttpClient(): OkHttpClient {
        // Both branches set the same three timeouts. The only difference is the logging
        // interceptor at Level.BODY, which records the headers and bodies of every exchange.
        if (isDebug) {
            return OkHttpClient.Builder().run {
                val httpLoggingInterceptor = HttpLoggingInterceptor()
                httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                addInterceptor(httpLoggingInterceptor)
                connectTimeout(NETWORK_TIME_OUT, TimeUnit.SECONDS)
                readTimeout(NETWORK_TIME_OUT, TimeUnit.SECONDS)
                writeTimeout(NETWORK_TIME_OUT, TimeUnit.SECONDS)
                build()
            }
        } else {
            return OkHttpClient.Builder().run {
                connectTimeout(NETWORK_TIME_OUT, TimeUnit.SECONDS)
                readTimeout(NETWORK_TIME_OUT, TimeUnit.SECONDS)
                writeTimeout(NETWORK_TIME_OUT, TimeUnit.SECONDS)
                build()
            }
        }
    }

    /**
     * @method : EfilCare api 요청 서비스 객체 생성 함수 (Retrofit2)
     * @param : String?
     * @return : EfilCareService
     */
    override fun efilCareServiceRequest(baseUrl: String?): EfilCareService {
        // Builds a new Retrofit and a new OkHttpClient for every request.
        // RxJava2CallAdapterFactory lets the service methods return Rx types that the callers
        // below subscribe to, and GsonConverterFactory maps JSON bodies to the response classes. A
        // null or empty baseUrl selects efilCareUrl. A caller that passes no argument gets the
        // interface default, which goes through the same check.
        return Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(if (baseUrl.isNullOrEmpty()) efilCareUrl else baseUrl)
            .client(createOkHttpClient())
            .build()
            .create(EfilCareService::class.java)
    }

    /**
     * @method : 로그인 성공 시 EfilCare 초기 프로필을 받아오는 요청 함수
     * @param : BaseActivity<*, *>, (ServiceProfileResponse?) -> Unit, (Throwable?) -> Unit, Boolean
     * @return : Disposable
     */
    override fun requestProfile(
        view: BaseActivity<*, *>,
        onResponse: (ServiceProfileResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable = efilCareServiceRequest().requestServiceProfile(
        "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
        "${FirebaseInstanceId.getInstance().token ?: ""}",
        "android"
    )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            requestProfileSuccess(view, { RequestProfileResponseHandler(view, onResponse, onError).accept(it!!) }, { onError(it ?: Throwable()) }),
            RequestProfileErrorHandler(retry, view, onResponse, onError)
        )

    /**
     * Same profile request as requestProfile, but without an activity, for callers that have none
     * to hand over. The caller owns the returned Disposable; if it is disposed before the answer
     * arrives, neither callback runs.
     */
    override fun requestProfileInLowMomory(
        onResponse: (ServiceProfileResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable {
        // Runs before the header and push token are read below, so this request sends whatever
        // token values initToken leaves in UserRepository.
        UserRepository.initToken()
        // The Authorization string joins the token type and the access token with one space; if no
        // user is stored, both halves interpolate as the text null. The success wrapper asserts
        // the body with it!!, so a 200 with an empty body throws there, and the catch in
        // requestProfileInLowMomorySuccess reports it through onError.
        return efilCareServiceRequest().requestServiceProfile(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            "${FirebaseInstanceId.getInstance().token ?: ""}",
            "android"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                requestProfileInLowMomorySuccess({ RequestProfileInLowMomoryResponseHandler(onResponse, onError).accept(it!!) }, { onError(it ?: Throwable()) }),
                RequestProfileInLowMomoryErrorHandler(retry, onResponse, onError)
            )
    }

    /**
     * @method : EfilCare 프로필 수정 요청 함수
     * @param : BaseActivity<*, *>, String?, MultipartBody.Part?, Int?, (ServiceProfileResponse?) -> Unit,
     *          (String?) -> Unit, (Throwable?) -> Unit, Boolean
     * @return : Disposable
     */
    override fun requestProfileUpdate(
        view: BaseActivity<*, *>,
        userNm: String?,
        photo: MultipartBody.Part?,
        isPhotoRemove: Int?,
        onResponse: (ServiceProfileResponse) -> Unit,
        onFail: (String?) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable = efilCareServiceRequest().requestServiceProfileUpdate(
        "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
        "${FirebaseInstanceId.getInstance().token ?: ""}",
        if (userNm == null) null else userNm.toRequestBody("text/plain".toMediaTypeOrNull()),
        photo,
        isPhotoRemove
    )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            requestProfileUpdateSuccess(onFail, view, { RequestProfileUpdateResponseHandler(onFail, view, onResponse, onError).accept(it!!) }, { onError(it ?: Throwable()) }),
            RequestProfileUpdateErrorHandler(
                retry,
                view,
                userNm,
                photo,
                isPhotoRemove,
                onResponse,
                onFail,
                onError
            )
        )

    /**
     * Restarts the app at the splash screen from the application context. FLAG_ACTIVITY_NEW_TASK
     * is required to start an activity from a non-activity context. FLAG_ACTIVITY_CLEAR_TASK
     * finishes every activity already in the task, so Back cannot return to the previous screens.
     */
    override fun executeRestart() {
        val context = EfilcareApplication.getInstance()
        val intent = Intent(context, SplashActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * @method : 사용자 정보 삭제 후 로그인 액티비티로 이동
     * @param : null
     * @return : Unit
     */
    override fun executeSignOut() {
        // The stored user is deleted first, so the login screen and any request started afterwards
        // find no tokens. This runs on a 367 status in the profile and sign-in success handlers,
        // and when a token refresh fails.
        UserRepository.deleteUserData()
        val context = EfilcareApplication.getInstance()
        // Uses the same flags as executeRestart, for the same reasons: the context is the
        // application, and clearing the task removes every signed-in screen from the back stack.
        val intent = Intent(context, LoginActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * @method : 서비스 정보 조회 (요청 재시도) 성공 시 콜백을 받기 위한 함수
     * @param : BaseActivity<*, *>, (ServiceProfileResponse?) -> Unit, (Throwable?) -> Unit
     * @return : (Response<ServiceProfileResponse>?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestProfileSuccess(
        view: BaseActivity<*, *>,
        onResponse: (ServiceProfileResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Response<ServiceProfileResponse>?) -> Unit = {
        try {
            // Maps the status: 200 passes the body, possibly null, to onResponse; 367 signs the
            // user out and calls neither callback; any other status sends a Throwable holding the
            // HTTP reason phrase. Example: a 500 with the reason Internal Server Error becomes
            // onError with that phrase as the message.
            if (it != null) {
                when {
                    // In requestProfile, the onResponse passed here applies it!! to the body. A
                    // 200 with no body therefore throws inside this call and lands in the catch
                    // below.
                    it.code() == 200 -> {
                        onResponse(it.body())
                    }
                    // Sign-out starts the login screen, and a caller waiting on onResponse or
                    // onError is never told.
                    it.code() == 367 -> executeSignOut()
                    else -> {
                        onError(Throwable(it.message()))
                    }
                }
            } else {
                // A null Response has no status to branch on, so it is reported as a Throwable
                // with no message.
                onError(Throwable())
            }
        } catch (e: Exception) {
            // Catches exceptions thrown by the callbacks themselves, so they reach onError instead
            // of the Rx subscriber.
            onError(e)
        }
    }

    /**
     * @method : 서비스 정보 조회 (요청 재시도) 실패 또는 에러 발생 시 콜백을 받기 위한 함수
     * @param : Boolean, BaseActivity<*, *>, (ServiceProfileResponse?) -> Unit, (Throwable?) -> Unit
     * @return : (Throwable?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestProfileFailure(
        retry: Boolean,
        view: BaseActivity<*, *>,
        onResponse: (ServiceProfileResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(
                throwable ?: Throwable(), retry, {
                    // This lambda is handed to tokenExpiredCheck as the rerun. It omits retry, so
                    // the interface default decides how the rerun treats a second 401.
                    EfilCareAPI.requestProfile(view, onResponse, onError)
                },
                onError
            )
        ) {
            // Runs only when tokenExpiredCheck returned false, meaning the error is not an HTTP
            // 401. For a 401, that function has already started a refresh or called onError
            // itself, so reporting here as well would give the caller two results.
            onError(throwable)
        }
    }

    /**
     * Same status mapping as requestProfileSuccess, but with no view: 200 hands over the body, 367
     * signs out without a callback, and other codes or a null Response go to onError.
     */
    private fun requestProfileInLowMomorySuccess(
        onResponse: (ServiceProfileResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Response<ServiceProfileResponse>?) -> Unit = {
        try {
            if (it != null) {
                when {
                    it.code() == 200 -> {
                        onResponse(it.body())
                    }
                    // A 367 sends the whole app to the login screen, even though this variant has
                    // no activity of its own.
                    it.code() == 367 -> executeSignOut()
                    else -> {
                        onError(Throwable(it.message()))
                    }
                }
            } else {
                onError(Throwable())
            }
        } catch (e: Exception) {
            // Also catches the NullPointerException raised by the it!! in
            // requestProfileInLowMomory's wrapper when a 200 carries no body.
            onError(e)
        }
    }

    private fun requestProfileInLowMomoryFailure(
        retry: Boolean,
        onResponse: (ServiceProfileResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(
                throwable ?: Throwable(), retry, {
                    // The rerun calls requestProfileInLowMomory again, which runs initToken once
                    // more before reading the token for its header.
                    EfilCareAPI.requestProfileInLowMomory(onResponse, onError)
                },
                onError
            )
        ) {
            // Errors that are not a 401, such as a timeout or a 500 status, arrive here and are
            // passed on unchanged, possibly null.
            onError(throwable)
        }
    }

    /**
     * @method : EfilCare 프로필 수정 요청 (요청 재시도) 성공 시 콜백을 받기 위한 함수
     * @param : (String?) -> Unit, BaseActivity<*, *>, (ServiceProfileResponse?) -> Unit, (Throwable?) -> Unit
     * @return : (Response<ServiceProfileResponse>?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestProfileUpdateSuccess(
        onFail: (String?) -> Unit,
        view: BaseActivity<*, *>,
        onResponse: (ServiceProfileResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Response<ServiceProfileResponse>?) -> Unit = {
        try {
            // Profile update splits results differently from the profile fetch. A 366 goes to
            // onFail with the reason phrase. A 367 is not special-cased, so it ends in onError
            // like every other status that is not 200.
            if (it != null) {
                when {
                    it.code() == 200 -> onResponse(it.body())
                    // onFail receives the HTTP reason phrase, not the response body; a 366 with an
                    // empty phrase gives onFail an empty string.
                    it.code() == 366 -> onFail(it.message())
                    else -> onError(Throwable(it.message()))
                }
            } else {
                // A null Response counts as an error, not as a failure for onFail.
                onError(Throwable())
            }
        } catch (e: Exception) {
            // Exceptions thrown by onResponse or onFail themselves are routed to onError here.
            onError(e)
        }
    }

    /**
     * @method : EfilCare 프로필 수정 요청 (요청 재시도) 실패 또는 에러 발생 시 콜백을 받기 위한 함수
     * @param : Boolean, BaseActivity<*, *>, String?, MultipartBody.Part?, Int?, (ServiceProfileResponse?) -> Unit,
     *          (String?) -> Unit, (Throwable?) -> Unit
     * @return : (Throwable?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestProfileUpdateFailure(
        retry: Boolean,
        view: BaseActivity<*, *>,
        userNm: String?,
        photo: MultipartBody.Part?,
        isPhotoRemove: Int?,
        onResponse: (ServiceProfileResponse?) -> Unit,
        onFail: (String?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(
                throwable ?: Throwable(), retry, {
                    // The rerun sends the same name, photo part and remove flag again. It reads
                    // the token freshly from UserRepository, so the refreshed value is used.
                    EfilCareAPI.requestProfileUpdate(
                        view,
                        userNm,
                        photo,
                        isPhotoRemove,
                        onResponse,
                        onFail,
                        onError
                    )
                },
                onError
            )
        ) {
            // Reached for every error that is not an HTTP 401.
            onError(throwable)
        }
    }

    /**
     * @method : 현재 EfilCare의 버전 정보를 요청하는 함수
     * @param : (AppVersionResponse?) -> Unit, (Throwable?) -> Unit, Boolean
     * @return : Disposable
     */
    override fun requestAppVersion(
        onResponse: (AppVersionResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable = EfilAPI.requestVersion(
        EfilCareAPI.requestAppVersionSuccess { it?.let(onResponse) ?: onError(Throwable()) },
        AppVersionErrorHandler(retry, onResponse, onError)
    )

    /**
     * @method : 앱 버전 조회 (요청 재시도) 성공 시 콜백을 받기 위한 함수
     * @param : (AppVersionResponse?) -> Unit
     * @return : (Response<AppVersionResponse>?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestAppVersionSuccess(
        onResponse: (AppVersionResponse?) -> Unit
    ): (Response<AppVersionResponse>?) -> Unit = {
        if (it != null) {
            // Only a 200 yields the body. Any other status and a null Response both give null, and
            // requestAppVersion's wrapper turns null into onError(Throwable()), so the caller
            // cannot tell which status came back.
            if (it.code() == 200) {
                onResponse(it.body())
            } else {
                onResponse(null)
            }
        } else {
            onResponse(null)
        }
    }

    /**
     * @method : 앱 버전 조회 (요청 재시도) 실패 또는 에러 발생 시 콜백을 받기 위한 함수
     * @param : Boolean, (AppVersionResponse?) -> Unit, (Throwable?) -> Unit
     * @return : (Throwable?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestAppVersionFailure(
        retry: Boolean,
        onResponse: (AppVersionResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(
                throwable ?: Throwable(), retry, {
                    // Reruns the version query after a 401. Like the first attempt, it goes
                    // through EfilAPI rather than the care service built here.
                    EfilCareAPI.requestAppVersion(onResponse, onError)
                },
                onError
            )
        ) {
            // Errors that are not a 401 reach the caller unchanged.
            onError(throwable)
        }
    }

    /**
     * @method : 로그인 API 콜백 정보를 기반으로 EfilCare용 초기 프로필 요청 함수 호출 여부 분기 함수
     * @param : BaseView, Boolean, LoginResponse, (ServiceProfileResponse?) -> Unit, (Throwable?) -> Unit,
     *          (LoginResponse?, (ServiceProfileResponse?) -> Unit, (Throwable?) -> Unit) -> Unit,
     * @return : Unit
     */
    override fun checkSignInCode(
        view: BaseView,
        autoSignIn: Boolean,
        login: LoginResponse,
        onResponse: (ServiceProfileResponse) -> Unit,
        onError: (Throwable) -> Unit,
        onNotice: (LoginResponse, (ServiceProfileResponse) -> Unit, (Throwable) -> Unit) -> Unit
    ) {
        // Logs the addition and the code through the Logger library before any branching, so every
        // login result appears in the log whatever path follows.
        Logger.i(
            "logincode",
            "${login.responseStatus.addition}",
            "${login.responseStatus.code}"
        )
        // Checks two levels. The main code must equal CORD_NORMAL, and then the addition must be 0
        // or one of the five named additions listed below. A normal code with any other addition
        // shows the general login error.
        if (login.responseStatus.code == NetworkUtil.CORD_NORMAL) {

            if (login.responseStatus.addition == 0 ||
                login.responseStatus.addition == NetworkUtil.ADDITION_CORD_SLEEP_OLD_PW ||
                login.responseStatus.addition == NetworkUtil.ADDITION_CORD_OLD_PW ||
                login.responseStatus.addition == NetworkUtil.ADDITION_CORD_SNS_NO_PW ||
                login.responseStatus.addition == NetworkUtil.ADDITION_CORD_LEAVE_SERVICE ||
                login.responseStatus.addition == NetworkUtil.ADDITION_CORD_NEW_SNS_USER) {
                // After an accepted login, the stored flag always equals autoSignIn.
                if (autoSignIn) {
                    Preferences.putBoolean("KeySetupAutoSignIn", true)
                } else {
                    Preferences.putBoolean("KeySetupAutoSignIn", false)
                }
                // Tokens are stored for every accepted addition, including those that only show a
                // notice. The onNotice handler and any later request therefore already find a
                // token in UserRepository.
                with(login.token) {
                    UserRepository.setUserToken(token_type, access_token, refresh_token)
                }

                when {
                    /**
                     * (SNS) PW가 없는 경우
                     */
                    login.responseStatus.addition == NetworkUtil.ADDITION_CORD_SNS_NO_PW -> {
                        // No profile request starts on this path; onNotice receives the login
                        // response and both callbacks, so it can continue the flow itself.
                        Preferences.putBoolean("KeySnsUserHasPw", false)
                        onNotice(login, onResponse, onError)
                    }
                    else -> {
                        // A new SNS user also has no password, but unlike the no-password case the
                        // flow continues. Every other accepted addition sets the flag to true.
                        // Example: addition OLD_PW stores true and falls through to the profile
                        // request below.
                        if (login.responseStatus.addition == NetworkUtil.ADDITION_CORD_NEW_SNS_USER) {
                            Preferences.putBoolean("KeySnsUserHasPw", false)
                        } else {
                            Preferences.putBoolean("KeySnsUserHasPw", true)
                        }

                        when {
                            // 장기 계정 휴면 처리
                            login.responseStatus.addition == NetworkUtil.ADDITION_CORD_SLEEP_OLD_PW ->
                                onNotice(login, onResponse, onError)
                            // Logins that leave the service also stop at onNotice. The remaining
                            // additions (0, OLD_PW and NEW_SNS_USER) request the service profile
                            // at once. The cast assumes the view is a BaseActivity and throws
                            // ClassCastException otherwise.
                            login.responseStatus.addition == NetworkUtil.ADDITION_CORD_LEAVE_SERVICE ->
                                onNotice(login, onResponse, onError)
                            else ->
                                requestProfile(view as BaseActivity<*, *>, onResponse, onError)
                        }
                    }
                }
            } else {
                // On this error path the loading indicator is dismissed before the dialog
                // appears.
                view.dismissLoading()
                // The string lookup casts the view to Context, so the view must be an Android
                // Context such as an activity; any other BaseView throws ClassCastException here.
                view.showMessageDialog((view as Context).getString(R.string.login_error_1))
            }
        } else {
            // The main code was not normal. The five listed codes show their own dialog, and any
            // other code shows the general login error.
            view.dismissLoading()
            // The conditions are checked in order, and each one only picks a string resource. An
            // unknown code falls back to login_error_1, the same text used above for an addition
            // that is not accepted.
            when {
                login.responseStatus.code == NetworkUtil.CORD_CLIENT_APP_AUTH_FAIL ->
                    view.showMessageDialog((view as Context).getString(R.string.login_error_2))
                login.responseStatus.code == NetworkUtil.CORD_CLIENT_SERVICEKEY_AUTH_FAIL ->
                    view.showMessageDialog((view as Context).getString(R.string.login_error_3))
                login.responseStatus.code == NetworkUtil.CORD_INVALID_ID ->
                    view.showMessageDialog((view as Context).getString(R.string.login_error_4))
                login.responseStatus.code == NetworkUtil.CORD_INVALID_PW ->
                    view.showMessageDialog((view as Context).getString(R.string.login_error_5))
                /**
                 * EfilCare 서버 인스턴스 기동 오류
                 */
                login.responseStatus.code == NetworkUtil.CORD_WAKEUP_ERROR ->
                    view.showMessageDialog((view as Context).getString(R.string.login_error_6))
                else ->
                    view.showMessageDialog((view as Context).getString(R.string.login_error_1))
            }
        }
    }

    /**
     * @method : 로그인 API 요청함수
     * @param : BaseView, Boolean, String, String, (ServiceProfileResponse?) -> Unit, (Throwable?) -> Unit,
     *          (LoginResponse?, (ServiceProfileResponse?) -> Unit, (Throwable?) -> Unit) -> Unit
     * @return : Disposable
     */
    override fun requestSignIn(
        view: BaseView,
        autoSignIn: Boolean,
        username: String,
        password: String,
        onResponse: (ServiceProfileResponse) -> Unit,
        onError: (Throwable) -> Unit,
        onNotice: (LoginResponse, (ServiceProfileResponse) -> Unit, (Throwable) -> Unit) -> Unit
    )
            : Disposable =
        EfilAPI.requestLogin(
            username,
            password,
            requestSignInSuccess(
                view,
                autoSignIn,
                onResponse,
                onError,
                onNotice
            ),
            SignInErrorHandler(
                onError
            )
        )

    /**
     * @method : 로그인 API 요청함수 성공시 콜백함수
     * @param : BaseView, Boolean, (ServiceProfileResponse?) -> Unit, (Throwable?) -> Unit,
     *          (LoginResponse?, (ServiceProfileResponse?) -> Unit, (Throwable?) -> Unit) -> Unit
     * @return : (Response<LoginResponse>?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestSignInSuccess(
        view: BaseView,
        autoSignIn: Boolean,
        onResponse: (ServiceProfileResponse) -> Unit,
        onError: (Throwable) -> Unit,
        onNotice: (LoginResponse, (ServiceProfileResponse) -> Unit, (Throwable) -> Unit) -> Unit
    ): (Response<LoginResponse>?) -> Unit = {
        view.dismissLoading()
        try {
            // dismissLoading has already run above, for every outcome including null and
            // exceptions. The 200 body is asserted with !!, so an empty body throws, and the catch
            // reports it through onError.
            if (it != null) {
                when {
                    it.code() == 200 ->
                        checkSignInCode(view,
                            autoSignIn,
                            it.body()!!,
                            onResponse,
                            onError,
                            onNotice)
                    // A 367 signs the user out, and the caller gets no callback.
                    it.code() == 367 -> executeSignOut()
                    else -> {
                        // For other statuses, the caller receives only the HTTP reason phrase.
                        onError(Throwable(it.message()))
                    }
                }
            } else {
                onError(Throwable())
            }
        } catch (e: Exception) {
            // Also catches exceptions from checkSignInCode, such as the ClassCastException raised
            // when the view is not an activity or not a Context.
            onError(e)
        }
    }

    /**
     * @method : 로그인 API 요청함수 에러 및 콜백함수
     * @param : (Throwable?) -> Unit
     * @return : (Throwable?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestSignInFailure(onError: (Throwable?) -> Unit): (Throwable?) -> Unit =
        {
            onError(it)
        }

    /**
     * @method : 토큰 갱신 API 요청함수 성공 실패 시 토큰 만료에 대한 통합 처리.
     * @param : Throwable, Boolean, () -> Unit, (Throwable?) -> Unit
     * @return : Boolean
     */
    override fun tokenExpiredCheck(
        throwable: Throwable,
        retry: Boolean,
        onResponse: () -> Unit,
        onError: (Throwable) -> Unit
    ): Boolean {
        // Returns true when this function has taken over the error, which happens only for an
        // HttpException with status 401. Every other Throwable returns false, and the caller
        // reports it; this includes timeouts, a missing network and other HTTP codes.
        with(throwable) {
            if (this is HttpException && code() == 401) {
                // Example: a 401 with retry false starts requestRefreshTokenInUse(onResponse,
                // onError), where onResponse is the caller's rerun. With retry true, onError
                // receives the exception and nothing is refreshed. Both cases return true, so the
                // caller must not call onError again.
                if (!retry) EfilCareAPI.requestRefreshTokenInUse(onResponse, onError) else onError(this)
                return true
            }
        }

        // Returning false leaves the error to the caller.
        return false
    }

    /**
     * @method : 토큰 갱신 API 요청함수 성공시 콜백함수
     * @param : () -> Unit
     * @return : (TokenRefreshResponse?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestRefreshTokenInUseSuccess(onResponse: () -> Unit)
            : (TokenRefreshResponse?) -> Unit =
        {
            it?.let {
                // The new token type, access token and refresh token are stored before onResponse
                // runs, because the rerun reads them back from UserRepository to build its header.
                // A null response calls nothing.
                with(it.token) {
                    UserRepository.setUserToken(token_type, access_token, refresh_token)
                }
                // Runs the rerun only after the new tokens are saved.
                onResponse()
            }
        }

    /**
     * @method : 토큰 재갱신 API 요청함수 실패시 콜백함수
     * @param : (Throwable?) -> Unit
     * @return : (Throwable?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestRefreshTokenInUseFailure(onError: (Throwable) -> Unit)
            : (Throwable?) -> Unit = {
        EfilCareAPI.executeSignOut()
        it?.let {
            // Sign-out has already run by this point, so the login screen is starting while
            // onError handles the failure. A null Throwable is not forwarded.
            onError(it)
        }
    }

    /**
     * A source that succeeds at once with Unit and never fails.
     */
    private fun requestRefreshTokenInUseSource(): SingleOnSubscribe<Unit> {
        return SingleOnSubscribe { subscriber ->
            subscriber.onSuccess(Unit)
        }
    }

    /**
     * Adapts the rerun, which takes no argument, to a consumer of Unit.
     */
    private fun requestRefreshTokenInUseDisposableSuccess(onResponse: () -> Unit) : (Unit) -> Unit = {
        onResponse()
    }

    /**
     * Discards any error it receives.
     */
    private fun requestRefreshTokenInUseDisposableFailure() : (Throwable?) -> Unit = {
    }

    /**
     * @method : 토큰 갱신 API 요청함수
     * @param : () -> Unit, (Throwable?) -> Unit
     * @return : Unit
     */
    override fun requestRefreshTokenInUse(onResponse: () -> Unit, onError: (Throwable) -> Unit) {
        // A new refresh starts only if more than 5000 ms have passed since the last one. Example:
        // with the last refresh at 1,000,000 and now at 1,003,000, the test is 1,005,000 <
        // 1,003,000, which is false, so no refresh starts; at 1,006,000 the test is true.
        if (lastTokenRefreshTime + 5000 < System.currentTimeMillis()) {
            // The time is stamped before the refresh is sent. Other 401s that arrive while it is
            // in flight therefore take the else branch instead of starting a second refresh.
            lastTokenRefreshTime = System.currentTimeMillis()
            // Read at this point, so the refresh uses the refresh token stored by the last login
            // or refresh.
            val refreshToken = UserRepository.getUser()?.refreshToken
            // A missing refresh token is sent as an empty string; the call still goes out.
            EfilAPI.requestRefreshToken(
                refreshToken ?: "",
                EfilCareAPIRequestRefreshTokenInUse1(onResponse),
                requestRefreshTokenInUseFailure(onError)
            )
        } else {
            // 5초 이내에 이미 갱신을 요청한 경우 갱신 없이 바로 재요청
            Single.create(EfilCareAPIRequestRefreshTokenInUseDisposable1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    EfilCareAPIRequestRefreshTokenInUseDisposable2(onResponse),
                    EfilCareAPIRequestRefreshTokenInUseDisposable3
                )
        }
    }

    /**
     * @method : 패스워드 변경 요청 (요청 재시도) 성공 시 콜백을 받기 위한 함수
     * @param : (PasswordChangeResponse?) -> Unit
     * @return : (Response<PasswordChangeResponse>?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestPasswordChangeSuccess(
        onResponse: (PasswordChangeResponse?) -> Unit
    ): (Response<PasswordChangeResponse>?) -> Unit = {
        onResponse(it?.body())
    }

    /**
     * @method : 패스워드 변경 요청 (요청 재시도) 실패 또는 에러 발생 시 콜백을 받기 위한 함수
     * @param : Boolean, String, String, (PasswordChangeResponse?) -> Unit, (Throwable?) -> Unit
     * @return : (Throwable?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestPasswordChangeFailure(
        retry: Boolean,
        password: String,
        newPassword: String,
        onResponse: (PasswordChangeResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(
                throwable ?: Throwable(), retry, {
                    // The rerun reads the access token again, so it sends the refreshed one. The
                    // password calls pass the access token alone, without the token type that the
                    // care service headers carry.
                    EfilCareAPI.requestPasswordChange(
                        password, newPassword,
                        onResponse,
                        onError
                    )
                },
                onError
            )
        ) {
            // Errors that are not a 401 go straight to the caller.
            onError(throwable)
        }
    }

    /**
     * @method : 패스워드 변경 요청 함수
     * @param : String, String, (PasswordChangeResponse?) -> Unit, (Throwable?) -> Unit, Boolean
     * @return : Disposable
     */
    override fun requestPasswordChange(
        password: String,
        newPassword: String,
        onSuccess: (PasswordChangeResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable = EfilAPI.requestPasswordChange(
        UserRepository.getUser()?.accessToken ?: "",
        password,
        newPassword,
        requestPasswordChangeSuccess { it?.let(onSuccess) ?: onError(Throwable()) },
        PasswordChangeErrorHandler(retry, password, newPassword, onSuccess, onError)
    )

    /**
     * @method : 패스워드 설정 요청 API 요청함수 성공시 콜백함수
     * @param : (PasswordChangeResponse?) -> Unit
     * @return : (Response<PasswordChangeResponse>?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestPasswordSetSuccess(onResponse: (PasswordChangeResponse?) -> Unit)
            : (Response<PasswordChangeResponse>?) -> Unit =
        {
            onResponse(it?.body())
        }

    /**
     * @method : 패스워드 설정 요청 API 요청함수 실패시 콜백함수
     * @param : Boolean, String, (PasswordChangeResponse?) -> Unit, (Throwable?) -> Unit
     * @return : (Throwable?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestPasswordSetFailure(
        retry: Boolean,
        newPassword: String,
        onResponse: (PasswordChangeResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    )
            : (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(
                throwable ?: Throwable(), retry, {
                    // Same rerun shape as the password change, but with only the new password.
                    EfilCareAPI.requestPasswordSet(
                        newPassword,
                        onResponse,
                        onError
                    )
                },
                onError
            )
        ) {
            // Errors that are not a 401 reach onError unchanged.
            onError(throwable)
        }
    }

    /**
     * @method : 패스워드 설정 요청 API 요청함수
     * @param : String, (PasswordChangeResponse?) -> Unit, (Throwable?) -> Unit, Boolean
     * @return : Disposable
     */
    override fun requestPasswordSet(
        newPassword: String,
        onSuccess: (PasswordChangeResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        // Sends only the access token, or an empty string when no user is stored. The wrapper
        // turns an empty body from the success callback into onError(Throwable()), and the error
        // handler receives retry and the new password.
        return EfilAPI.requestPasswordSet(
            UserRepository.getUser()?.accessToken ?: "",
            newPassword,
            requestPasswordSetSuccess { it?.let(onSuccess) ?: onError(Throwable()) },
            PasswordSetErrorHandler(retry, newPassword, onSuccess, onError)
        )
    }

    /**
     * The banner lookup sends no Authorization header, so it works without a stored user. The
     * retry flag goes only to the error consumer.
     */
    override fun requestBanner(
        success: (BannerResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable =
        efilCareServiceRequest().requestBanner()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BannerSuccessConsumer(success, error),
                BannerErrorConsumer(retry, success, error)
            )


    /**
     * @method : 배너 조회 (요청 재시도) 성공 시 콜백을 받기 위한 함수
     * @param : (BannerResponse?) -> Unit, (Throwable?) -> Unit
     * @return : (BannerResponse?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestBannerSuccess(
        onResponse: (BannerResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (BannerResponse?) -> Unit = {
        try {
            // A null banner response calls neither callback; an exception thrown by onResponse
            // goes to onError.
            it?.let {
                onResponse(it)
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * @method : 배너 정보 조회 (요청 재시도) 실패 또는 에러 발생 시 콜백을 받기 위한 함수
     * @param : Boolean, (BannerResponse?) -> Unit, (Throwable?) -> Unit
     * @return : (Throwable?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestBannerFailure(
        retry: Boolean,
        onResponse: ((BannerResponse?) -> Unit),
        onError: (Throwable?) -> Unit
    ): (throwable: Throwable?) -> Unit = {
        EfilCareAPI.tokenExpiredCheck(it ?: Throwable(), retry, {
            // The Boolean from tokenExpiredCheck is not read here, so only a 401 leads to any
            // callback. Any other error ends in this lambda without reaching onError.
            EfilCareAPI.requestBanner(
                onResponse,
                onError
            )
        }, onError)
    }

    /**
     * The new-notice check sends only the Authorization header, with no record key.
     */
    override fun requestNoticeHasNew(
        onResponse: (NoticeHasNewResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable =
        efilCareServiceRequest().requestNoticeHasNew(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                NoticeHasNewSuccessConsumer(onResponse, onError),
                NoticeHasNewErrorConsumer(retry, onResponse, onError)
            )


    /**
     * @method : 새 공지 여부 조회 (요청 재시도) 성공 시 콜백을 받기 위한 함수
     * @param : (NoticeHasNewResponse) -> Unit, (Throwable?) -> Unit
     * @return : (NoticeHasNewResponse?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestNoticeHasNewSuccess(
        onResponse: (NoticeHasNewResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (NoticeHasNewResponse?) -> Unit = {
        try {
            // A null response is dropped without calling either callback; exceptions from
            // onResponse go to onError.
            it?.let {
                onResponse(it)
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * @method : 새 공지 여부 조회 (요청 재시도) 실패 또는 에러 발생 시 콜백을 받기 위한 함수
     * @param : Boolean, (NoticeHasNewResponse) -> Unit, (Throwable?) -> Unit
     * @return : (Throwable?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestNoticeHasNewFailure(
        retry: Boolean,
        onResponse: ((NoticeHasNewResponse) -> Unit),
        onError: (Throwable?) -> Unit
    ): (throwable: Throwable?) -> Unit = {
        if (!EfilCareAPI.tokenExpiredCheck(it ?: Throwable(), retry, {
                    // Reruns the notice check after a refresh, with the same callbacks.
                    EfilCareAPI.requestNoticeHasNew(
                        onResponse,
                        onError
                    )
                }, onError)
        ) {
            // Errors that are not a 401 are forwarded, unlike in requestBannerFailure.
            onError(it)
        }
    }


    /**
     * count and page go to the service unchanged; the community and comment lists further down
     * convert their page index themselves.
     */
    override fun requestNoticeList(
        count: Int,
        page: Int,
        onResponse: (NoticeListResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable =
        efilCareServiceRequest().requestNoticeList(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            count,
            page
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                NoticeListSuccessConsumer(onResponse, onError),
                NoticeListErrorConsumer(retry, count, page, onResponse, onError)
            )


    /**
     * @method : 공지 목록 조회 (요청 재시도) 성공 시 콜백을 받기 위한 함수
     * @param : (NoticeListResponse) -> Unit, (Throwable?) -> Unit
     * @return : (NoticeListResponse?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestNoticeListSuccess(
        onResponse: (NoticeListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (NoticeListResponse?) -> Unit = {
        try {
            // Null responses are skipped; exceptions thrown by onResponse go to onError.
            it?.let {
                onResponse(it)
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * @method : 공지 목록 조회 (요청 재시도) 실패 또는 에러 발생 시 콜백을 받기 위한 함수
     * @param : Boolean, Int, Int, (NoticeListResponse) -> Unit, (Throwable?) -> Unit
     * @return : (Throwable?) -> Unit
     */
    @Throws(Exception::class)
    private fun requestNoticeListFailure(
        retry: Boolean,
        count: Int,
        page: Int,
        onResponse: ((NoticeListResponse) -> Unit),
        onError: (Throwable?) -> Unit
    ): (throwable: Throwable?) -> Unit = {
        if (!EfilCareAPI.tokenExpiredCheck(it ?: Throwable(), retry, {
                    // The rerun asks for the same count and page as the failed call.
                    EfilCareAPI.requestNoticeList(count, page, onResponse, onError)
                }, onError)
        ) {
            // Errors that are not a 401 pass straight through.
            onError(it)
        }
    }

    /**
     * Survey request selected by type; the stored record key and token identify the user.
     */
    override fun requestInquiry(
        type: Int,
        onResponse: (SurveysResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        // The record key is read once and falls back to an empty string when no user is stored.
        // The header below calls getUser() again for each of its two parts.
        val recordkey = UserRepository.getUser()?.recordkey ?: ""
        return efilCareServiceRequest().requestInquiry(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey,
            type
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                InquiryResponseHandler(onResponse, onError),
                InquiryErrorHandler(retry, type, onResponse, onError)
            )
    }

    /**
     * A null survey response is dropped; exceptions from onResponse become onError.
     */
    @Throws(Exception::class)
    private fun requestInquirySuccess(
        onResponse: (SurveysResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (SurveysResponse?) -> Unit = {
        try {
            if (it != null) {
                onResponse(it)
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestInquiryFailure(
        retry: Boolean,
        type: Int,
        onResponse: (SurveysResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // The rerun calls requestInquiry, which reads the record key and token again
                    // and so picks up the refreshed token.
                    EfilCareAPI.requestInquiry(type, onResponse, onError)
                }, onError)
        ) {
            // Errors that are not a 401 are passed on unchanged.
            onError(throwable)
        }
    }

    /**
     * Uploads record answers; the category name also decides the base URL.
     */
    override fun requestRecordRegistAnswer(
        categoryName: String, recordRegisterAnswersRequest: RecordRegisterAnswersRequest,
        onResponse: (RecordRegistAnswersResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        val recordkey = UserRepository.getUser()?.recordkey ?: ""
        // A categoryName equal to weight in any letter case, such as Weight or WEIGHT, goes to the
        // 1.1 URL; every other name uses 1.0. The same name is also sent to the service as an
        // argument.
        return efilCareServiceRequest(
            if (categoryName.equals("weight", true)) efilCareUrlScale else efilCareUrl
        ).requestRecordRegisterAnswer(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey,
            categoryName,
            recordRegisterAnswersRequest
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                EfilCareAPIRequestRecordRegistAnswer1(onResponse, onError),
                EfilCareAPIRequestRecordRegistAnswer2(
                    retry, categoryName, recordRegisterAnswersRequest, onResponse, onError
                )
            )
    }

    /**
     * Forwards the response as it is, null included, and turns exceptions from onResponse into
     * onError.
     */
    @Throws(Exception::class)
    private fun requestRecordRegistAnswerSuccess(
        onResponse: (RecordRegistAnswersResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (RecordRegistAnswersResponse?) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestRecordRegistAnswerFailure(
        retry: Boolean, categoryName: String,
        recordRegisterAnswersRequest: RecordRegisterAnswersRequest,
        onResponse: (RecordRegistAnswersResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // The rerun passes the same category name, so it picks the same base URL
                    // again.
                    EfilCareAPI.requestRecordRegistAnswer(
                        categoryName, recordRegisterAnswersRequest, onResponse, onError
                    )
                }, onError)
        ) {
            // Errors that are not a 401 are forwarded.
            onError(throwable)
        }
    }

    /**
     * Uploads inquiry answers, always on the 1.0 URL, with the stored record key.
     */
    override fun requestInquiryRegistAnswer(
        inquiryRegisterAnswersRequest: InquiryRegisterAnswersRequest, onResponse: (InquiryRegistAnswerResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        // Captured before the request is built; falls back to an empty string when no user is
        // stored.
        val recordkey = UserRepository.getUser()?.recordkey ?: ""
        return efilCareServiceRequest().requestInquiryRegisterAnswer(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey, inquiryRegisterAnswersRequest
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                InquiryRegistAnswerResponseHandler(onResponse, onError),
                InquiryRegistAnswerErrorHandler(
                    retry, inquiryRegisterAnswersRequest, onResponse, onError
                )
            )
    }

    /**
     * Passes null responses on to onResponse as well; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestInquiryRegistAnswerSuccess(
        onResponse: (InquiryRegistAnswerResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (InquiryRegistAnswerResponse?) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestInquiryRegistAnswerFailure(
        retry: Boolean, inquiryRegisterAnswersRequest: InquiryRegisterAnswersRequest,
        onResponse: (InquiryRegistAnswerResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // The rerun reuses the same request object.
                    EfilCareAPI.requestInquiryRegistAnswer(
                        inquiryRegisterAnswersRequest, onResponse, onError
                    )
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Uploads feedback; the chat history's category decides the base URL.
     */
    override fun requestFeedBack(
        feedBackRequest: FeedBackRequest,
        onResponse: (FeedBackResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        val recordkey = UserRepository.getUser()?.recordkey ?: ""
        // Unlike the record answer, this compares the category with SymptomRecordType.WEIGHT.code.
        // A match sends the feedback to the 1.1 URL; anything else goes to 1.0.
        return efilCareServiceRequest(
            if (feedBackRequest.chatHistory.category == SymptomRecordType.WEIGHT.code) efilCareUrlScale else efilCareUrl
        ).requestFeedBack(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey,
            feedBackRequest
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FeedBackSuccessConsumer(onResponse, onError),
                FeedBackErrorHandler(retry, feedBackRequest, onResponse, onError)
            )
    }

    /**
     * A null feedback response is dropped without a callback.
     */
    @Throws(Exception::class)
    private fun requestFeedBackSuccess(
        onResponse: (FeedBackResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (FeedBackResponse?) -> Unit = {
        try {
            if (it != null) {
                onResponse(it)
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestFeedBackFailure(
        retry: Boolean, feedBackRequest: FeedBackRequest,
        onResponse: (FeedBackResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // The rerun passes the same feedback request, so the URL is chosen again from
                    // the same category.
                    EfilCareAPI.requestFeedBack(feedBackRequest, onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Closes a chat history on the 1.0 URL, using the stored record key.
     */
    override fun requestFinishChatHistory(
        finishChathistoryRequest: FinishChathistoryRequest,
        onResponse: (FinishChatHistoryResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        val recordkey = UserRepository.getUser()?.recordkey ?: ""
        return efilCareServiceRequest().requestFinishChatHistory(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey,
            finishChathistoryRequest
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FinishChatHistoryResponseHandler(onResponse, onError),
                FinishChatHistoryErrorHandler(retry, finishChathistoryRequest, onResponse, onError)
            )
    }

    /**
     * The response type is non-null here, so onResponse always receives a value; exceptions it
     * throws go to onError.
     */
    @Throws(Exception::class)
    private fun requestFinishChatHistorySuccess(
        onResponse: (FinishChatHistoryResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (FinishChatHistoryResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestFinishChatHistoryFailure(
        retry: Boolean, finishChathistoryRequest: FinishChathistoryRequest,
        onResponse: (FinishChatHistoryResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // Reruns with the same request object after a refresh.
                    EfilCareAPI.requestFinishChatHistory(finishChathistoryRequest, onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Uploads an image for an answer. Each String field is wrapped as a text/plain request body;
     * the Int fields and the file part are passed as they are.
     */
    override fun requestRegisterImage(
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
        retry: Boolean
    ): Disposable {
        // Falls back to an empty string when no user is stored.
        val recordkey = UserRepository.getUser()?.recordkey ?: ""
        return efilCareServiceRequest().requestRegisterImage(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey,
            measureLevel,
            itemkey.toRequestBody("text/plain".toMediaTypeOrNull()),
            choiceLevel,
            questionkey.toRequestBody("text/plain".toMediaTypeOrNull()),
            answerType,
            historyid.toRequestBody("text/plain".toMediaTypeOrNull()),
            create_at.toRequestBody("text/plain".toMediaTypeOrNull()),
            category,
            file
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                EfilCareAPIRequestRegisterImage1(onResponse, onError),
                EfilCareAPIRequestRegisterImage2(
                    retry, measureLevel, itemkey, choiceLevel, questionkey, answerType, historyid,
                    create_at, category, file, onResponse, onError
                )
            )
    }


    /**
     * Exceptions thrown by onResponse are routed to onError.
     */
    @Throws(Exception::class)
    private fun requestRegisterImageSuccess(
        onResponse: (RegisterImageResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (RegisterImageResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestRegisterImageFailure(
        retry: Boolean, measureLevel: Int,
        itemkey: String,
        choiceLevel: Int,
        questionkey: String,
        answerType: Int,
        historyid: String,
        create_at: String,
        category: Int,
        file: MultipartBody.Part,
        onResponse: (RegisterImageResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // The rerun sends the same file part and the same field values again; the text
                    // parts are rebuilt inside requestRegisterImage.
                    EfilCareAPI.requestRegisterImage(
                        measureLevel, itemkey, choiceLevel, questionkey, answerType, historyid,
                        create_at, category, file, onResponse, onError
                    )
                }, onError)
        ) {
            // Errors that are not a 401 reach the caller.
            onError(throwable)
        }
    }

    /**
     * Fetches activity tracking data with only the Authorization header.
     */
    override fun requestGetActivity(
        onResponse: (TrackingResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable =
        efilCareServiceRequest().requestGetActivity(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}"
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                GetActivityResponseHandler(onResponse, onError),
                GetActivityErrorHandler(retry, onResponse, onError)
            )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestGetActivitySuccess(
        onResponse: (TrackingResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (TrackingResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestGetActivityFailure(
        retry: Boolean,
        onResponse: (TrackingResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // Reruns the tracking fetch after a refresh.
                    EfilCareAPI.requestGetActivity(onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Uploads medical records. contentType becomes a text/plain part, and the list of file parts
     * is passed as given.
     */
    override fun requestMedicalRegist(
        contentType: String, file: ArrayList<MultipartBody.Part>,
        onResponse: (MedicalRegistResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        val recordkey = UserRepository.getUser()?.recordkey ?: ""
        return efilCareServiceRequest().requestMedicalRegist(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey,
            contentType.toRequestBody("text/plain".toMediaTypeOrNull()),
            file
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                MedicalRegistSuccessConsumer(onResponse, onError),
                MedicalRegistErrorConsumer(retry, contentType, file, onResponse, onError)
            )
    }

    /**
     * Exceptions from onResponse are turned into onError.
     */
    @Throws(Exception::class)
    private fun requestMedicalRegistSuccess(
        onResponse: (MedicalRegistResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (MedicalRegistResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestMedicalRegistFailure(
        retry: Boolean,
        contentType: String,
        file: ArrayList<MultipartBody.Part>,
        onResponse: (MedicalRegistResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // The rerun passes the same list instance of file parts together with the raw
                    // contentType.
                    EfilCareAPI.requestMedicalRegist(contentType, file, onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Queries the waiting list, passing sort, count and page straight through with the stored
     * record key.
     */
    override fun requestMedicalWaitingList(
        sort: String, count: Int, page: Int,
        onResponse: (MedicalWaitingListResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        val recordkey = UserRepository.getUser()?.recordkey ?: ""
        return efilCareServiceRequest().requestMedicalWaitingList(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey,
            sort,
            count,
            page
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                MedicalWaitingListSuccessConsumer(onResponse, onError),
                MedicalWaitingListErrorConsumer(retry, sort, count, page, onResponse, onError)
            )
    }

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestMedicalWaitingListSuccess(
        onResponse: (MedicalWaitingListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (MedicalWaitingListResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestMedicalWaitingListFailure(
        retry: Boolean,
        sort: String,
        count: Int,
        page: Int,
        onResponse: (MedicalWaitingListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // The rerun repeats the same sort, count and page.
                    EfilCareAPI.requestMedicalWaitingList(
                        sort, count, page,
                        onResponse, onError
                    )
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Fetches one medical record by its Int key, sent next to the stored record key string.
     */
    override fun requestMedicalDetail(
        medicalRecordKey: Int,
        onResponse: (MedicalDetailResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        val recordkey = UserRepository.getUser()?.recordkey ?: ""
        return efilCareServiceRequest().requestMedicalDetail(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey,
            medicalRecordKey
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                MedicalDetailSuccessConsumer(onResponse, onError),
                MedicalDetailErrorConsumer(retry, medicalRecordKey, onResponse, onError)
            )
    }

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestMedicalDetailSuccess(
        onResponse: (MedicalDetailResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (MedicalDetailResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestMedicalDetailFailure(
        retry: Boolean, medicalRecordKey: Int,
        onResponse: (MedicalDetailResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // The rerun asks for the same record key.
                    EfilCareAPI.requestMedicalDetail(medicalRecordKey, onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Deletes medical records described by the request object, for the stored record key.
     */
    override fun requestMedicalDelete(
        medicalDeleteRequest: MedicalDeleteRequest,
        onResponse: (MedicalDeleteResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        val recordkey = UserRepository.getUser()?.recordkey ?: ""
        return efilCareServiceRequest().requestMedicalDelete(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey,
            medicalDeleteRequest
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                MedicalDeleteResponseHandler(onResponse, onError),
                MedicalDeleteErrorHandler(retry, medicalDeleteRequest, onResponse, onError)
            )
    }

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestMedicalDeleteSuccess(
        onResponse: (MedicalDeleteResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (MedicalDeleteResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestMedicalDeleteFailure(
        retry: Boolean, medicalDeleteRequest: MedicalDeleteRequest,
        onResponse: (MedicalDeleteResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // The rerun reuses the same delete request.
                    EfilCareAPI.requestMedicalDelete(medicalDeleteRequest, onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Sends a blood pressure check with the stored record key and the caller's request.
     */
    override fun requestCheckBloodPressure(
        checkBloodPressureRequest: CheckBloodPressureRequest,
        onResponse: (CheckBloodPressureResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        val recordkey = UserRepository.getUser()?.recordkey ?: ""
        return efilCareServiceRequest().requestCheckBloodPressure(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey,
            checkBloodPressureRequest
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CheckBloodPressureSuccessConsumer(onResponse, onError),
                CheckBloodPressureErrorConsumer(
                    retry,
                    checkBloodPressureRequest,
                    onResponse,
                    onError
                )
            )
    }


    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCheckBloodPressureSuccess(
        onResponse: (CheckBloodPressureResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CheckBloodPressureResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCheckBloodPressureFailure(
        retry: Boolean,
        checkBloodPressureRequest: CheckBloodPressureRequest,
        onResponse: (CheckBloodPressureResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // Reruns with the same blood pressure request.
                    EfilCareAPI.requestCheckBloodPressure(checkBloodPressureRequest, onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Sends a side effect report with the stored record key.
     */
    override fun requestSideEffect(
        sideEffectRequest: SideEffectRequest,
        onResponse: (SideEffectResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        val recordkey = UserRepository.getUser()?.recordkey ?: ""
        return efilCareServiceRequest().requestSideEffect(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey,
            sideEffectRequest
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SideEffectSuccessConsumer(onResponse, onError),
                SideEffectErrorConsumer(retry, sideEffectRequest, onResponse, onError)
            )
    }

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestSideEffectSuccess(
        onResponse: (SideEffectResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (SideEffectResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestSideEffectFailure(
        retry: Boolean,
        sideEffectRequest: SideEffectRequest,
        onResponse: (SideEffectResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // Reruns with the same side effect request.
                    EfilCareAPI.requestSideEffect(sideEffectRequest, onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Has no retry flag and no token check. The record key is the caller's argument rather than
     * the stored one, the call always uses the 1.1 URL, and a 401 reaches onError like any other
     * error.
     */
    override fun requestScaleMeasureGrade(
        recordKey: String, measureData: ScaleMeasureGradeRequest,
        onResponse: (ScaleMeasureGradeResponse) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable =
        efilCareServiceRequest(efilCareUrlScale)
            .requestScaleMeasureGrade(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                recordKey,
                measureData
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                EfilCareAPIRequestScaleMeasureGrade1(onResponse, onError),
                EfilCareAPIRequestScaleMeasureGrade2(onError)
            )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestScaleMeasureGradeSuccess(
        onResponse: (ScaleMeasureGradeResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (ScaleMeasureGradeResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * Forwards every error, a 401 included, without a refresh.
     */
    @Throws(Exception::class)
    private fun requestScaleMeasureGradeFailure(
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = {
        onError(it)
    }

    /**
     * Body composition by index, on the 1.1 URL with the caller's record key. Like the scale grade
     * call, it has no retry and no refresh.
     */
    override fun requestBodyComposition(
        recordKey: String, index: Int,
        onResponse: (ScaleMeasureGradeResponse) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable =
        efilCareServiceRequest(efilCareUrlScale)
            .requestBodyComposition(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                recordKey,
                index
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BodyCompositionSuccessConsumer(onResponse, onError),
                BodyCompositionErrorConsumer(onError)
            )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestBodyCompositionSuccess(
        onResponse: (ScaleMeasureGradeResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (ScaleMeasureGradeResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * Forwards every error unchanged, with no token check.
     */
    @Throws(Exception::class)
    private fun requestBodyCompositionFailure(
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = {
        onError(it)
    }

    /**
     * Sends the BMI request with only the header and the request body, without a record key.
     */
    override fun requestBmi(
        bmiRequest: BmiRequest,
        onResponse: (BmiResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable =
        efilCareServiceRequest().requestBmi(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            bmiRequest
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BmiSuccessConsumer(onResponse, onError),
                BmiErrorConsumer(retry, bmiRequest, onResponse, onError)
            )

    /**
     * The return type is inferred as a function that takes a BmiResponse and returns Unit.
     */
    @Throws(Exception::class)
    private fun requestBmiSuccess(
        onResponse: (BmiResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ) = { response: BmiResponse ->
        try {
            onResponse(response)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestBmiFailure(
        retry: Boolean,
        bmiRequest: BmiRequest,
        onResponse: (BmiResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ) = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // Reruns with the same BMI request.
                    EfilCareAPI.requestBmi(bmiRequest, onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Registers exercise; the record key is read inline and falls back to an empty string.
     */
    override fun requestExerciseRegister(
        exerciseRegisterRequest: ExerciseRegisterRequest, onResponse: (ExerciseRegisterResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable =
        efilCareServiceRequest()
            .requestExerciseRegister(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                UserRepository.getUser()?.recordkey ?: "",
                exerciseRegisterRequest
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ExerciseRegisterSuccessConsumer(onResponse, onError),
                ExerciseRegisterErrorConsumer(retry, exerciseRegisterRequest, onResponse, onError)
            )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestExerciseRegisterSuccess(
        onResponse: (ExerciseRegisterResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (ExerciseRegisterResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestExerciseRegisterFailure(
        retry: Boolean,
        exerciseRegisterRequest: ExerciseRegisterRequest,
        onResponse: (ExerciseRegisterResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // Reruns with the same exercise request.
                    EfilCareAPI.requestExerciseRegister(exerciseRegisterRequest, onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Fetches the exercise main data for the stored record key.
     */
    override fun requestExerciseMain(
        onResponse: (ExerciseMainResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestExerciseMain(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            UserRepository.getUser()?.recordkey ?: ""
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            ExerciseMainSuccessConsumer(onResponse, onError),
            ExerciseMainErrorConsumer(retry, onResponse, onError)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestExerciseMainSuccess(
        onResponse: (ExerciseMainResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (ExerciseMainResponse) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestExerciseMainFailure(
        retry: Boolean,
        onResponse: (ExerciseMainResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // Reruns the fetch after a refresh.
                    EfilCareAPI.requestExerciseMain(onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Fetches exercise info for the stored record key.
     */
    override fun requestExerciseInfo(
        onResponse: (ExerciseInfoResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestExerciseInfo(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            UserRepository.getUser()?.recordkey ?: ""
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            ExerciseInfoSuccessConsumer(onResponse, onError),
            ExerciseInfoErrorConsumer(retry, onResponse, onError)
        )

    /**
     * A null response is forwarded to onResponse unchanged.
     */
    @Throws(Exception::class)
    private fun requestExerciseInfoSuccess(
        onResponse: (ExerciseInfoResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (ExerciseInfoResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestExerciseInfoFailure(
        retry: Boolean,
        onResponse: (ExerciseInfoResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // Reruns the fetch after a refresh.
                    EfilCareAPI.requestExerciseInfo(onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Requests the summary with only the Authorization header.
     */
    override fun requestSummary(
        onResponse: (SummaryResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestSummary(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}"
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            SummarySuccessConsumer(onResponse, onError),
            SummaryErrorConsumer(retry, onResponse, onError)
        )

    /**
     * Passes a null summary on as it is; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestSummarySuccess(
        onResponse: (SummaryResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (SummaryResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestSummaryFailure(
        retry: Boolean,
        onResponse: (SummaryResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // Reruns the summary request after a refresh.
                    EfilCareAPI.requestSummary(onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Fetches the health profile; the service method it calls is requestMyHealthProfile.
     */
    override fun requestGetmyHealthProfile(
        onResponse: (MyHealthProfileResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestMyHealthProfile(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            UserRepository.getUser()?.recordkey ?: ""
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            GetMyHealthProfileResponseHandler(onResponse, onError),
            GetMyHealthProfileErrorHandler(retry, onResponse, onError)
        )

    /**
     * Null responses are forwarded unchanged.
     */
    @Throws(Exception::class)
    private fun requestGetmyHealthProfileSuccess(
        onResponse: (MyHealthProfileResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (MyHealthProfileResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestGetmyHealthProfileFailure(
        retry: Boolean,
        onResponse: (MyHealthProfileResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // Reruns the fetch after a refresh.
                    EfilCareAPI.requestGetmyHealthProfile(onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Fetches the schedule for the stored record key.
     */
    override fun requestGetSchedule(
        onResponse: (ScheduleResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestGetSchedule(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            UserRepository.getUser()?.recordkey ?: ""
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            GetScheduleResponseHandler(onResponse, onError),
            GetScheduleErrorHandler(retry, onResponse, onError)
        )

    /**
     * Null responses are forwarded unchanged; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestGetScheduleSuccess(
        onResponse: (ScheduleResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (ScheduleResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestGetScheduleFailure(
        retry: Boolean,
        onResponse: (ScheduleResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // Reruns the fetch after a refresh.
                    EfilCareAPI.requestGetSchedule(onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Sends the edited MyProfile with the stored record key.
     */
    override fun requestUpdateMyHealthProfile(
        myProfile: MyProfile,
        onResponse: (MyHealthProfileUpdateResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestUpdateMyHealthProfile(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            UserRepository.getUser()?.recordkey ?: "",
            myProfile
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            UpdateMyHealthProfileSuccessConsumer(onResponse, onError),
            UpdateMyHealthProfileErrorConsumer(retry, myProfile, onResponse, onError)
        )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestUpdateMyHealthProfileSuccess(
        onResponse: (MyHealthProfileUpdateResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (MyHealthProfileUpdateResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestUpdateMyHealthProfileFailure(
        retry: Boolean, myProfile: MyProfile,
        onResponse: (MyHealthProfileUpdateResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // Reruns with the same MyProfile object.
                    EfilCareAPI.requestUpdateMyHealthProfile(myProfile, onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Sends the tracker setting for the stored user.
     */
    override fun requestTrackerCheck(
        trackerYN: String,
        onResponse: (TrackerCheckResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        // The request object is built inside this call from the stored record key and trackerYN,
        // so a rerun builds a new one from the current stored data.
        val trackerCheckRequest = TrackerCheckRequest(
            UserRepository.getUser()?.recordkey ?: "",
            trackerYN
        )
        return efilCareServiceRequest()
            .requestTrackerCheck(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                trackerCheckRequest
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                TrackerCheckSuccessConsumer(onResponse, onError),
                TrackerCheckErrorConsumer(retry, trackerYN, onResponse, onError)
            )
    }

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestTrackerCheckSuccess(
        onResponse: (TrackerCheckResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (TrackerCheckResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestTrackerCheckFailure(
        retry: Boolean, trackerYN: String,
        onResponse: (TrackerCheckResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                    // The rerun passes only trackerYN; the request object is built again.
                    EfilCareAPI.requestTrackerCheck(trackerYN, onResponse, onError)
                }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Fetches the community profile for the record key the caller gives, which need not be the
     * stored user's.
     */
    override fun requestCommunityProfile(
        recordkey: String,
        success: (CommunityProfileResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunityProfile(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordkey
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            RequestCommunityProfileResponseConsumer(success, error),
            RequestCommunityProfileErrorConsumer(retry, recordkey, success, error)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunityProfileSuccess(
        onResponse: (CommunityProfileResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunityProfileResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunityProfileFailure(
        retry: Boolean, recordkey: String,
        onResponse: (CommunityProfileResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns for the same record key.
                requestCommunityProfile(recordkey, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * The page index is multiplied by 30, and a fixed 30 is sent next to it: page 0 sends 0 and
     * 30, and page 2 sends 60 and 30.
     */
    override fun requestCommunityList(
        page: Int,
        onResponse: (CommunityListResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunityList(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            page * 30,
            30
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            RequestCommunityListResponseConsumer(onResponse, onError),
            RequestCommunityListErrorConsumer(retry, page, onResponse, onError)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunityListSuccess(
        onResponse: (CommunityListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunityListResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunityListFailure(
        retry: Boolean, page: Int,
        onResponse: (CommunityListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // The rerun passes the unscaled page, so the multiplication by 30 happens only
                // once, inside requestCommunityList.
                requestCommunityList(page, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Search uses the same page * 30 scaling as the list, with the key sent before the two
     * numbers.
     */
    override fun requestCommunitySearchList(
        key: String, page: Int,
        success: (CommunityListResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunitySearchList(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            key,
            page * 30,
            30
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            CommunitySearchListSuccessConsumer(success, error),
            CommunitySearchListErrorConsumer(retry, key, page, success, error)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunitySearchListSuccess(
        onResponse: (CommunityListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunityListResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunitySearchListFailure(
        retry: Boolean, key: String,
        page: Int,
        onResponse: (CommunityListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns with the same key and unscaled page.
                requestCommunitySearchList(key, page, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Uploads a community post. Every text field becomes a text/plain part, and imagelinks that is
     * null or empty is left out as a null part. isAnonymous is sent as Y or N, and the hashtag
     * parts may be null.
     */
    override fun requestCommunityRegister(
        title: String, content: String,
        hashtag: ArrayList<MultipartBody.Part>?, imagelinks: String?, isAnonymous: Boolean,
        onResponse: (CommunityRegisterResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunityRegister(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            (UserRepository.getUser()?.recordkey ?: "").toRequestBody("text/plain".toMediaTypeOrNull()),
            title.toRequestBody("text/plain".toMediaTypeOrNull()),
            content.toRequestBody("text/plain".toMediaTypeOrNull()),
            hashtag,
            if (!imagelinks.isNullOrEmpty())
                imagelinks.toRequestBody("text/plain".toMediaTypeOrNull())
            else null,
            if (isAnonymous)
                "Y".toRequestBody("text/plain".toMediaTypeOrNull())
            else
                "N".toRequestBody("text/plain".toMediaTypeOrNull())
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            RequestCommunityRegisterResponseConsumer(onResponse, onError),
            RequestCommunityRegisterErrorConsumer(
                retry, title, content, hashtag, imagelinks, isAnonymous, onResponse,
                onError
            )
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunityRegisterSuccess(
        onResponse: (CommunityRegisterResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunityRegisterResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunityRegisterFailure(
        retry: Boolean, title: String,
        content: String,
        hashtag: ArrayList<MultipartBody.Part>?,
        imagelinks: String?,
        isAnonymous: Boolean,
        onResponse: (CommunityRegisterResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // The rerun receives the raw strings and flag, so the parts are rebuilt from them.
                requestCommunityRegister(
                    title, content, hashtag, imagelinks, isAnonymous,
                    onResponse, onError
                )
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Fetches community events with only the Authorization header.
     */
    override fun requestCommunityEvent(
        onResponse: (CommunityEventResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunityEvent(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}"
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            RequestCommunityEventResponseConsumer(onResponse, onError),
            RequestCommunityEventErrorConsumer(retry, onResponse, onError)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunityEventSuccess(
        onResponse: (CommunityEventResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunityEventResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunityEventFailure(
        retry: Boolean,
        onResponse: (CommunityEventResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns the events fetch after a refresh.
                requestCommunityEvent(onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Has no retry parameter, so every error, a 401 included, goes straight to the error consumer.
     */
    override fun requestCommunityRecommendation(
        onResponse: (RecommendResponse) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = efilCareServiceRequest()
        .requestCommunityRecommendation(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}"
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            RequestCommunityRecommendationResponseConsumer(onResponse, onError),
            RequestCommunityRecommendationErrorConsumer(onError)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunityRecommendationSuccess(
        onResponse: (RecommendResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (RecommendResponse) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    /**
     * Forwards every error unchanged.
     */
    @Throws(Exception::class)
    private fun requestCommunityRecommendationFailure(
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = {
        onError(it)
    }

    /**
     * The detail request sends the fixed text Android and the number 1 beside the community key.
     */
    override fun requestCommunityDetail(
        communityKey: Int, success: (CommunityDetailResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunityDetail(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            "Android",
            communityKey,
            1
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            RequestCommunityDetailResponseConsumer(success, error),
            RequestCommunityDetailErrorConsumer(retry, communityKey, success, error)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunityDetailSuccess(
        onResponse: (CommunityDetailResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunityDetailResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunityDetailFailure(
        retry: Boolean,
        communityKey: Int,
        onResponse: (CommunityDetailResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns for the same community key.
                requestCommunityDetail(communityKey, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Sends a cheer for the given community key.
     */
    override fun requestCommunityCheer(
        communityKey: Int, onResponse: (CommunityCheerResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunityCheer(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            communityKey
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            CommunityCheerSuccessConsumer(onResponse, onError),
            CommunityCheerErrorConsumer(retry, communityKey, onResponse, onError)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunityCheerSuccess(
        onResponse: (CommunityCheerResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunityCheerResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunityCheerFailure(
        retry: Boolean,
        communityKey: Int,
        onResponse: (CommunityCheerResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns for the same key after a refresh.
                requestCommunityCheer(communityKey, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Sends a sympathy for the given community key.
     */
    override fun requestCommunitySympathy(
        communityKey: Int, onResponse: (CommunitySympathyResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunitySympathy(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            communityKey
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            CommunitySympathySuccessConsumer(onResponse, onError),
            CommunitySympathyErrorConsumer(retry, communityKey, onResponse, onError)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunitySympathySuccess(
        onResponse: (CommunitySympathyResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunitySympathyResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunitySympathyFailure(
        retry: Boolean,
        communityKey: Int,
        onResponse: (CommunitySympathyResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns for the same key after a refresh.
                requestCommunitySympathy(communityKey, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * The request body places the stored record key between the caller's flag and key, followed by
     * like. The error consumer receives all three caller values.
     */
    override fun requestCommunityLike(
        clicked_is_community: Int, communitykey_or_commentkey: Int,
        like: Int,
        success: (CommunityLikeResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunityLike(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            CommunityLikeRequest(
                clicked_is_community, UserRepository.getUser()?.recordkey ?: "",
                communitykey_or_commentkey, like
            )
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            RequestCommunityLikeResponseConsumer(success, error),
            RequestCommunityLikeErrorConsumer(
                retry, clicked_is_community, communitykey_or_commentkey, like,
                success, error
            )
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunityLikeSuccess(
        onResponse: (CommunityLikeResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunityLikeResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunityLikeFailure(
        retry: Boolean,
        clicked_is_community: Int,
        communitykey_or_commentkey: Int,
        like: Int,
        onResponse: (CommunityLikeResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // The rerun rebuilds the like request, reading the record key again.
                requestCommunityLike(
                    clicked_is_community, communitykey_or_commentkey,
                    like, onResponse, onError
                )
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Builds the report body from the community key, the stored record key, the content and the
     * controller key.
     */
    override fun requestCommunityNotify(
        communityKey: Int, content: String, controllerKey: Int,
        success: (CommunityNotifyResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunityNotify(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            CommunityNotifyRequest(
                communityKey,
                UserRepository.getUser()?.recordkey ?: "",
                content,
                controllerKey
            )
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            RequestCommunityNotifyResponseConsumer(success, error),
            RequestCommunityNotifyErrorConsumer(
                retry, communityKey, content, controllerKey, success, error
            )
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunityNotifySuccess(
        onResponse: (CommunityNotifyResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunityNotifyResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunityNotifyFailure(
        retry: Boolean,
        communityKey: Int,
        content: String,
        controllerKey: Int,
        onResponse: (CommunityNotifyResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // The rerun rebuilds the report body with the same values.
                EfilCareAPI.requestCommunityNotify(
                    communityKey,
                    content,
                    controllerKey,
                    onResponse,
                    onError
                )
            }, onError)
        ) {
            onError(throwable)
        }
    }


    /**
     * Requests the community URL for a key, with the user agent text the caller supplies.
     */
    override fun requestCommunityUrl(
        communityKey: Int, userAgent: String,
        success: (CommunityUrlResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunityUrl(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            communityKey,
            userAgent
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            CommunityUrlSuccessConsumer(success, error),
            CommunityUrlErrorConsumer(retry, communityKey, userAgent, success, error)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunityUrlSuccess(
        onResponse: (CommunityUrlResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunityUrlResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunityUrlFailure(
        retry: Boolean, communityKey: Int,
        userAgent: String,
        onResponse: (CommunityUrlResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns with the same key and user agent.
                requestCommunityUrl(communityKey, userAgent, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Differs from register: a null imagelinks is sent as an empty text part instead of being left
     * out. deletedFiles and recoveredFiles are left out when null or empty, and the anonymity flag
     * is again sent as Y or N.
     */
    override fun requestCommunityUpdate(
        communitykey: Int, title: String,
        content: String,
        imagelinks: String?,
        isAnonymous: Boolean,
        hashtag: ArrayList<MultipartBody.Part>?,
        deletedFiles: String?, recoveredFiles: String?,
        onResponse: (CommunityUpdateResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunityUpdate(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            communitykey,
            (UserRepository.getUser()?.recordkey ?: "").toRequestBody("text/plain".toMediaTypeOrNull()),
            title.toRequestBody("text/plain".toMediaTypeOrNull()),
            content.toRequestBody("text/plain".toMediaTypeOrNull()),
            (imagelinks ?: "").toRequestBody("text/plain".toMediaTypeOrNull()),
            (if (isAnonymous) "Y" else "N").toRequestBody("text/plain".toMediaTypeOrNull()),
            hashtag,
            if (!deletedFiles.isNullOrEmpty())
                deletedFiles.toRequestBody("text/plain".toMediaTypeOrNull())
            else null,
            if (!recoveredFiles.isNullOrEmpty())
                recoveredFiles.toRequestBody("text/plain".toMediaTypeOrNull())
            else null
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            CommunityUpdateSuccessConsumer(onResponse, onError),
            CommunityUpdateErrorConsumer(
                retry, communitykey, title, content, imagelinks, isAnonymous,
                hashtag, deletedFiles, recoveredFiles, onResponse, onError
            )
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunityUpdateSuccess(
        onResponse: (CommunityUpdateResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunityUpdateResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunityUpdateFailure(
        retry: Boolean, communitykey: Int, title: String, content: String,
        imagelinks: String?, isAnonymous: Boolean, hashtag: ArrayList<MultipartBody.Part>?,
        deletedFiles: String?, recoveredFiles: String?,
        onResponse: (CommunityUpdateResponse) -> Unit, onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // The rerun receives the raw values, so every part is rebuilt.
                requestCommunityUpdate(
                    communitykey, title, content, imagelinks, isAnonymous, hashtag,
                    deletedFiles, recoveredFiles, onResponse, onError
                )
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Deletes a community post by key.
     */
    override fun requestCommunityDelete(
        communitykey: Int,
        success: (CommunityDeleteResponse) -> Unit,
        error: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommunityDelete(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            communitykey
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            RequestCommunityDeleteResponseConsumer(success, error),
            RequestCommunityDeleteErrorConsumer(retry, communitykey, success, error)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommunityDeleteSuccess(
        onResponse: (CommunityDeleteResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommunityDeleteResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommunityDeleteFailure(
        retry: Boolean, communitykey: Int,
        onResponse: (CommunityDeleteResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns the delete for the same key.
                requestCommunityDelete(communitykey, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }


    /**
     * The page index is multiplied by 50, and 10000 is sent beside it: page 0 sends 0 and 10000,
     * and page 1 sends 50 and 10000.
     */
    override fun requestCommentList(
        communitykey: Int, page: Int,
        onResponse: (CommentListResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommentList(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            communitykey, page * 50, 10000
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            CommentListSuccessConsumer(onResponse, onError),
            CommentListErrorConsumer(retry, communitykey, page, onResponse, onError)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommentListSuccess(
        onResponse: (CommentListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommentListResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommentListFailure(
        retry: Boolean, communitykey: Int,
        page: Int,
        onResponse: (CommentListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // The rerun passes the unscaled page, so the scaling by 50 is applied once.
                requestCommentList(communitykey, page, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Builds the comment body from the post key, the stored record key and the content.
     */
    override fun requestCommentRegister(
        communitykey: Int, content: String,
        onResponse: (CommentRegisterResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommentRegister(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            CommentRegisterRequest(
                communitykey, UserRepository.getUser()?.recordkey ?: "", content
            )
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            CommentRegisterSuccessConsumer(onResponse, onError),
            CommentRegisterErrorConsumer(
                retry, communitykey, content, onResponse, onError
            )
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommentRegisterSuccess(
        onResponse: (CommentRegisterResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommentRegisterResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommentRegisterFailure(
        retry: Boolean, communitykey: Int,
        content: String,
        onResponse: (CommentRegisterResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // The rerun rebuilds the comment body with the same post key and content.
                requestCommentRegister(
                    communitykey, content, onResponse, onError
                )
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Passes the text application/json as an extra argument. There is no retry, so a 401 is not
     * refreshed.
     */
    override fun requestCommentUpdate(
        commentkey: Int,
        content: String,
        onResponse: (CommentRegisterResponse) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable =
        efilCareServiceRequest()
            .requestCommentUpdate(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                "application/json",
                CommentUpdateRequest(
                    commentkey, content
                )
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CommentUpdateSuccessConsumer(onResponse, onError),
                CommentUpdateErrorConsumer(onError)
            )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommentUpdateSuccess(
        onResponse: (CommentRegisterResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommentRegisterResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * Forwards every error unchanged.
     */
    @Throws(Exception::class)
    private fun requestCommentUpdateFailure(
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        onError(throwable)
    }

    /**
     * Deletes a comment by its key.
     */
    override fun requestCommentDelete(
        commentkey: Int,
        onResponse: (CommentDeleteResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestCommentDelete(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            commentkey
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            CommentDeleteSuccessConsumer(onResponse, onError),
            CommentDeleteErrorConsumer(retry, commentkey, onResponse, onError)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestCommentDeleteSuccess(
        onResponse: (CommentDeleteResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (CommentDeleteResponse) -> Unit = {
        try {
            onResponse(it)
        } catch (e: Exception) {
            onError(e)
        }
    }

    @Throws(Exception::class)
    private fun requestCommentDeleteFailure(
        retry: Boolean, commentkey: Int,
        onResponse: (CommentDeleteResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns the delete for the same comment key.
                requestCommentDelete(commentkey, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Fetches the hospital record list through the service method requestGetMedicalRecordList,
     * passing sort, count, page and type straight through.
     */
    override fun requestGetHospitalRecordList(
        sort: String, count: Int, page: Int, type: String,
        onSuccess: (MedicalRecordListResponse) -> Unit,
        onError: (Throwable) -> Unit, retry: Boolean): Disposable = efilCareServiceRequest()
        .requestGetMedicalRecordList(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            UserRepository.getUser()?.recordkey ?: "",
            sort,
            count,
            page,
            type
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            GetHospitalRecordListResponseHandler(onSuccess, onError),
            GetHospitalRecordListErrorHandler(
                retry, sort, count,
                page, type, onSuccess, onError
            )
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestGetHospitalRecordListSuccess(
        onResponse: (MedicalRecordListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (MedicalRecordListResponse) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestGetHospitalRecordListFailure(
        retry: Boolean, sort: String,
        count: Int,
        page: Int,
        type: String,
        onResponse: (MedicalRecordListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // The rerun repeats all four query values.
                requestGetHospitalRecordList(
                    sort, count, page, type, onResponse, onError
                )
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Fetches the FAQ list, passing count and page unchanged.
     */
    override fun requestFaqList(
        count: Int, page: Int,
        onResponse: (FaqListResponse) -> Unit,
        onError: (Throwable) -> Unit, retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestFaqList(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            count,
            page
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            FaqListSuccessConsumer(onResponse, onError),
            FaqListErrorConsumer(retry, count, page, onResponse, onError)
        )

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestFaqListSuccess(
        onResponse: (FaqListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (FaqListResponse) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestFaqListFailure(
        retry: Boolean, count: Int,
        page: Int,
        onResponse: (FaqListResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns with the same count and page.
                requestFaqList(count, page, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Checks a nickname with the server.
     */
    override fun requestNickNameValidation(
        nickname: String,
        onResponse: (NickNameValidationResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable = efilCareServiceRequest()
        .requestNickNameValidation(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            nickname
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            NickNameValidationSuccessConsumer(onResponse, onError),
            NickNameValidationErrorConsumer(retry, nickname, onResponse, onError)
        )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestNickNameValidationSuccess(
        onResponse: (NickNameValidationResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (NickNameValidationResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestNickNameValidationFailure(
        retry: Boolean,
        nickname: String,
        onResponse: (NickNameValidationResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns the check for the same nickname.
                requestNickNameValidation(nickname, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Searches food tags by text with the stored record key.
     */
    override fun requestSearchAutoFoodTag(
        tag: String,
        onResponse: (FoodTagResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable =
        efilCareServiceRequest()
            .requestSearchAutoFoodTag(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                UserRepository.getUser()?.recordkey ?: "",
                tag
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                EfilCareAPIRequestSearchAutoFoodTag1(onResponse, onError),
                EfilCareAPIRequestSearchAutoFoodTag2(retry, tag, onResponse, onError)
            )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestSearchAutoFoodTagSuccess(
        onResponse: (FoodTagResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (FoodTagResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestSearchAutoFoodTagFailure(
        retry: Boolean,
        tag: String,
        onResponse: (FoodTagResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns the search for the same text.
                requestSearchAutoFoodTag(tag, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Searches food tags by an Int key instead of text.
     */
    override fun requestSearchFoodTag(
        tagKey: Int,
        onResponse: (FoodTagResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable =
        efilCareServiceRequest()
            .requestSearchFoodTag(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                UserRepository.getUser()?.recordkey ?: "",
                tagKey
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SearchFoodTagSuccessConsumer(onResponse, onError),
                SearchFoodTagErrorConsumer(retry, tagKey, onResponse, onError)
            )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestSearchFoodTagSuccess(
        onResponse: (FoodTagResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (FoodTagResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestSearchFoodTagFailure(
        retry: Boolean,
        tagKey: Int,
        onResponse: (FoodTagResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns the search for the same key.
                requestSearchFoodTag(tagKey, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Searches hash tags by an Int key with the stored record key.
     */
    override fun requestSearchHashTag(
        tagKey: Int,
        onResponse: (SearchTagResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable =
        efilCareServiceRequest()
            .requestSearchHashTag(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                UserRepository.getUser()?.recordkey ?: "",
                tagKey
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SearchHashTagSuccessConsumer(onResponse, onError),
                SearchHashTagErrorConsumer(retry, tagKey, onResponse, onError)
            )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestSearchHashTagSuccess(
        onResponse: (SearchTagResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (SearchTagResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestSearchHashTagFailure(
        retry: Boolean,
        tagKey: Int,
        onResponse: (SearchTagResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns the search for the same key.
                requestSearchHashTag(tagKey, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Reads the push settings of the stored user.
     */
    override fun requestPushCheck(
        onResponse: (PushCheckResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable =
        efilCareServiceRequest()
            .requestPushCheck(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                UserRepository.getUser()?.recordkey ?: ""
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RequestPushCheckResponseHandler(onResponse, onError),
                RequestPushCheckErrorHandler(retry, onResponse, onError)
            )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestPushCheckSuccess(
        onResponse: (PushCheckResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (PushCheckResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestPushCheckFailure(
        retry: Boolean,
        onResponse: (PushCheckResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns the read after a refresh.
                requestPushCheck(onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Sends updated push settings with the stored record key.
     */
    override fun requestUpdatePush(
        updatePushRequest: UpdatePushRequest,
        onResponse: (UpdatePushResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable =
        efilCareServiceRequest()
            .requestUpdatePush(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                UserRepository.getUser()?.recordkey ?: "",
                updatePushRequest
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UpdatePushSuccessConsumer(onResponse, onError),
                UpdatePushErrorConsumer(retry, updatePushRequest, onResponse, onError)
            )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestUpdatePushSuccess(
        onResponse: (UpdatePushResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (UpdatePushResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestUpdatePushFailure(
        retry: Boolean,
        updatePushRequest: UpdatePushRequest,
        onResponse: (UpdatePushResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns with the same settings object.
                requestUpdatePush(updatePushRequest, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Has no caller callbacks; the result goes to UpdatePushTokenConsumer, and errors go to the
     * handler that receives retry and the token.
     */
    override fun requestUpdatePushToken(
        pushToken: String,
        retry: Boolean
    )
            : Disposable =
        efilCareServiceRequest()
            .requestUpdatePushToken(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                UpdatePushTokenRequest(pushToken)
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UpdatePushTokenConsumer,
                PushTokenUpdateErrorHandler(retry, pushToken)
            )

    /**
     * The Boolean is not read, so errors that are not a 401 are dropped here. The rerun passes
     * retry as true, so a second 401 goes to the empty error lambda instead of starting another
     * refresh.
     */
    @Throws(Exception::class)
    private fun requestUpdatePushTokenFailure(
        retry: Boolean,
        pushToken: String
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
            requestUpdatePushToken(pushToken, true)
        }, { })
    }

    /**
     * Fetches the push log, passing count and page unchanged.
     */
    override fun requestPushLog(
        count: Int, page: Int,
        onResponse: (PushLogResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable =
        efilCareServiceRequest()
            .requestPushLog(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                UserRepository.getUser()?.recordkey ?: "",
                count,
                page
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RequestPushLogResponseHandler(onResponse, onError),
                RequestPushLogErrorHandler(retry, count, page, onResponse, onError)
            )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestPushLogSuccess(
        onResponse: (PushLogResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (PushLogResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestPushLogFailure(
        retry: Boolean, count: Int,
        page: Int,
        onResponse: (PushLogResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns with the same count and page.
                requestPushLog(count, page, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Fetches the report overview by category, filter and count for the stored record key.
     */
    override fun requestReportMain(
        category: Int,
        filter: Int,
        count: Int,
        onResponse: (ReportMainResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable =
        efilCareServiceRequest()
            .requestReportMain(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                UserRepository.getUser()?.recordkey ?: "",
                category,
                filter,
                count
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                EfilCareAPIRequestReportMain1(onResponse, onError),
                EfilCareAPIRequestReportMain2(
                    retry,
                    category,
                    filter,
                    count,
                    onResponse,
                    onError
                )
            )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestReportMainSuccess(
        onResponse: (ReportMainResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (ReportMainResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestReportMainFailure(
        retry: Boolean,
        category: Int,
        filter: Int,
        count: Int,
        onResponse: (ReportMainResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns with the same three values.
                EfilCareAPI.requestReportMain(category, filter, count, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }


    /**
     * Fetches one report; here the report key is an Int.
     */
    override fun requestReportDetail(
        type: String,
        reportkey: Int,
        onResponse: (ReportDetailResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable =
        efilCareServiceRequest()
            .requestReportDetail(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                UserRepository.getUser()?.recordkey ?: "",
                type,
                reportkey
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                EfilCareAPIRequestReportDetail1(onResponse, onError),
                EfilCareAPIRequestReportDetail2(
                    retry,
                    type,
                    reportkey,
                    onResponse,
                    onError
                )
            )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestReportDetailSuccess(
        onResponse: (ReportDetailResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (ReportDetailResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestReportDetailFailure(
        retry: Boolean,
        type: String,
        reportkey: Int,
        onResponse: (ReportDetailResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns with the same type and key.
                EfilCareAPI.requestReportDetail(type, reportkey, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Deletes a report; here the report key is a String, unlike in the detail call.
     */
    override fun requestReportDelete(
        type: String,
        reportkey: String,
        onResponse: (ReportDeleteResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    )
            : Disposable =
        efilCareServiceRequest()
            .requestReportDelete(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                UserRepository.getUser()?.recordkey ?: "",
                type,
                reportkey
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                EfilCareAPIRequestReportDelete1(onResponse, onError),
                EfilCareAPIRequestReportDelete2(
                    retry,
                    type,
                    reportkey,
                    onResponse,
                    onError
                )
            )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestReportDeleteSuccess(
        onResponse: (ReportDeleteResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (ReportDeleteResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestReportDeleteFailure(
        retry: Boolean,
        type: String,
        reportkey: String,
        onResponse: (ReportDeleteResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns the delete with the same type and key.
                EfilCareAPI.requestReportDelete(type, reportkey, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    override fun requestPostUserAgreement(
        recordKey: String,
        privacy: AgreementResponse.Privacy,
        onResponse: (AgreementResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        // Uses the scale base URL. Token type and access token are joined with a space.
        return efilCareServiceRequest(efilCareUrlScale).requestPostUserAgreement(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordKey, AgreementRequest(privacy)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PostUserAgreementSuccessConsumer(onResponse, onError),
                RequestPostUserAgreementErrorHandler(
                    retry, recordKey, privacy, onResponse, onError
                )
            )
    }

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestPostUserAgreementSuccess(
        onResponse: (AgreementResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (AgreementResponse) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestPostUserAgreementFailure(
        retry: Boolean,
        recordKey: String,
        privacy: AgreementResponse.Privacy,
        onResponse: (AgreementResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns with the same record key and privacy value, building a new
                // AgreementRequest.
                EfilCareAPI.requestPostUserAgreement(recordKey, privacy, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Reads the user agreement on the 1.1 URL; version may be null and is passed on as it is.
     */
    override fun requestUserAgreement(
        recordKey: String, version: Int?,
        onResponse: (AgreementResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable {
        return efilCareServiceRequest(efilCareUrlScale).requestUserAgreement(
            "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
            recordKey, version
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UserAgreementResponseHandler(onResponse, onError),
                UserAgreementErrorHandler(retry, recordKey, version, onResponse, onError)
            )
    }

    /**
     * Exceptions from onResponse go to onError.
     */
    @Throws(Exception::class)
    private fun requestUserAgreementSuccess(
        onResponse: (AgreementResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (AgreementResponse) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestUserAgreementFailure(
        retry: Boolean,
        recordKey: String,
        version: Int?,
        onResponse: (AgreementResponse) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns with the same record key and version.
                EfilCareAPI.requestUserAgreement(recordKey, version, onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * The service agreement lookup sends no header, so it works without a stored user.
     */
    override fun requestServiceAgree(
        onResponse: (ServiceAgreeResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable =
        efilCareServiceRequest()
            .requestServiceAgree()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ServiceAgreeSuccessConsumer(onResponse, onError),
                ServiceAgreeErrorConsumer(retry, onResponse, onError)
            )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestServiceAgreeSuccess(
        onResponse: (ServiceAgreeResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (ServiceAgreeResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestServiceAgreeFailure(
        retry: Boolean,
        onResponse: (ServiceAgreeResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // Reruns the lookup after a 401.
                EfilCareAPI.requestServiceAgree(onResponse, onError)
            }, onError)
        ) {
            onError(throwable)
        }
    }

    /**
     * Always sends Y in the update request, together with the stored record key.
     */
    override fun requestUpdateServiceAgree(
        onResponse: (ServiceAgreeUpdateResponse) -> Unit,
        onError: (Throwable) -> Unit,
        retry: Boolean
    ): Disposable =
        efilCareServiceRequest()
            .requestUpdateServiceAgree(
                "${UserRepository.getUser()?.tokenType} ${UserRepository.getUser()?.accessToken}",
                UserRepository.getUser()?.recordkey ?: "",
                ServiceAgreeUpdateRequest("Y")
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ServiceAgreeUpdateResponseHandler(onResponse, onError),
                ServiceAgreeUpdateErrorHandler(retry, onResponse, onError)
            )

    /**
     * Null responses are forwarded; exceptions become onError.
     */
    @Throws(Exception::class)
    private fun requestUpdateServiceAgreeSuccess(
        onResponse: (ServiceAgreeUpdateResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (ServiceAgreeUpdateResponse?) -> Unit =
        {
            try {
                onResponse(it)
            } catch (e: Exception) {
                onError(e)
            }
        }

    @Throws(Exception::class)
    private fun requestUpdateServiceAgreeFailure(
        retry: Boolean,
        onResponse: (ServiceAgreeUpdateResponse?) -> Unit,
        onError: (Throwable?) -> Unit
    ): (Throwable?) -> Unit = { throwable: Throwable? ->
        if (!EfilCareAPI.tokenExpiredCheck(throwable ?: Throwable(), retry, {
                // The rerun sends Y again.
                EfilCareAPI.requestUpdateServiceAgree(onResponse, onError)
            }, onError)
        ) {
            // Errors that are not a 401 are passed to the caller.
            onError(throwable)
        }
    }

}
