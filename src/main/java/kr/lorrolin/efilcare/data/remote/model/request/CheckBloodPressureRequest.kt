/*
 * Both fields are nullable, and reportkey is a var, so it can be set after construction.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class CheckBloodPressureRequest (

    val type: Int?,
     var reportkey: Int?,
)
