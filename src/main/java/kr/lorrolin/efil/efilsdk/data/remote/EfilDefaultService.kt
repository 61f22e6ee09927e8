/*
 * Retrofit declarations for the resource server. Every call sends the serviceKey and client
 * headers, and the password calls add an Authorization header and form-encoded fields. Each
 * returns a Single of Response, so HTTP error codes reach onSuccess with their status instead of
 * arriving as errors.
 */
package kr.lorrolin.efil.efilsdk.data.remote

import io.reactivex.Single
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.AppVersionResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.PasswordChangeResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * App version and password calls on the resource server (EfilLoginUrl.SERVER_DEFAULT_URL).
 */
interface EfilDefaultService {
    @GET("app/version")
    fun requestVersion(@Header("serviceKey") serviceKey: String, @Header("client") client: String,
                       @Query("osType") osType: String): Single<Response<AppVersionResponse>>

    /**
     * PUT changes a known password and needs the current one, while the POST below sets one from
     * newPassword alone on the same path.
     */
    @FormUrlEncoded
    @PUT("user/password")
    fun requestPasswordChange(@Header("serviceKey") serviceKey: String, @Header("client") client: String,
                              @Header("Authorization") authorization: String,
                              @Field("password") password: String, @Field("newPassword") newPassword: String): Single<Response<PasswordChangeResponse>>

    @FormUrlEncoded
    @POST("user/password")
    fun requestPasswordSet(@Header("serviceKey") serviceKey: String, @Header("client") client: String,
                           @Header("Authorization") authorization: String,
                           @Field("newPassword") newPassword: String): Single<Response<PasswordChangeResponse>>
}
