/*
 * Retrofit declarations for the authentication server, both form-encoded and both sending the
 * serviceKey and client headers.
 */
package kr.lorrolin.efil.efilsdk.data.remote

import io.reactivex.Single
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.LoginResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.TokenRefreshResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Sign-in and token calls on the authentication server (EfilLoginUrl.SERVER_LIFE_RECORD_AUTH_URL).
 */
interface EfilLifeRecordService {
    @FormUrlEncoded
    @POST("login")
    fun requestLogin(@Header("serviceKey") serviceKey: String, @Header("client") client: String,
                     @Field("username") username: String, @Field("password") password: String): Single<Response<LoginResponse>>

    /**
     * Unlike requestLogin this returns the body itself, so with the RxJava Retrofit adapter a
     * non-2xx answer ends in onError as an HttpException instead of reaching onSuccess.
     */
    @FormUrlEncoded
    @POST("token/refresh")
    fun requestRefreshToken(@Header("serviceKey") serviceKey: String, @Header("client") client: String,
                            @Field("refresh_token") refreshToken: String): Single<TokenRefreshResponse>
}
