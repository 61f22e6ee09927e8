package kr.lorrolin.efil.efilsdk.data.remote.dto.response

/**
 * The app version the login server announces: the same record as the care API's.
 */
typealias AppVersionResponse = kr.lorrolin.efilcare.data.remote.model.response.AppVersionResponse
