/*
 * Holds one name and value pair, both nullable and mutable.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class UpdatePushRequest(
    var name: String?,
    var value: String?,
)
