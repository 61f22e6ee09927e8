/*
 * Holds a reply with a response status and one app version record; unlike privacy elsewhere,
 * version is non-nullable here.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class AppVersionResponse (
    val responseStatus: ResponseStatus,
    val version: Version
) {
    /**
     * Version name and code arrive as Strings, so comparing them as text orders lexicographically;
     * numeric checks need parsing first.
     */
    data class Version(
        val idx: Int,
        val servicekey: String,
        val appName: String,
        val appVersion: String,
        val appVersionCode: String,
        val appOsType: String,
        val storeUrl: String,
        val updateMessage: String,
        val updateOption: Int,
        val supportOsVersion: String,
        val updateAt: String
    )
}
