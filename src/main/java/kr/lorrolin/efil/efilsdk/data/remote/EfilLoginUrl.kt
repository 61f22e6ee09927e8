/*
 * Holds the base addresses and the two request headers that the SDK reads at call time; both
 * server paths hang off BuildConfig.STUB_SERVER_URL.
 */
package kr.lorrolin.efil.efilsdk.data.remote

import kr.lorrolin.efilcare.BuildConfig

/**
 * Addresses of the login server. Every flavour uses the one server this build is set to,
 * BuildConfig.STUB_SERVER_URL (the paths are the login routes in stubs/server/stubserver/StubServer.kt).
 */
object EfilLoginUrl {
    var SERVER_DEFAULT_URL = ""; private set
    var SERVER_LIFE_RECORD_AUTH_URL = ""; private set
    var SERVICE_KEY = ""; private set
    var CLIENT_HEADER = ""; private set
    /**
     * Computed on every read, so it follows later URL changes; the %s is left for the caller to
     * fill with a token.
     */
    val WEBURL_GOOGLE_MEMBER_JOIN get() = SERVER_LIFE_RECORD_AUTH_URL + "sns/google/join?token=%s"

    /**
     * Runs on first access to the object, so the URLs are set before any read.
     */
    init { changeToRealServer() }

    fun setEfilCareHeader() { CLIENT_HEADER = "efilcare" }
    fun setServiceKey(key: String) { SERVICE_KEY = key }
    /**
     * Both change functions set the same two addresses.
     */
    fun changeToQAServer() = changeToRealServer()
    fun changeToRealServer() {
        SERVER_DEFAULT_URL = BuildConfig.STUB_SERVER_URL + "resource/"
        SERVER_LIFE_RECORD_AUTH_URL = BuildConfig.STUB_SERVER_URL + "authentication/"
    }
}
