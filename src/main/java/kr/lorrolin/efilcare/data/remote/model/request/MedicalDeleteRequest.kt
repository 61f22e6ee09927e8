/*
 * Request body whose only field is one integer, idx, for a delete call.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class MedicalDeleteRequest(val idx: Int)
