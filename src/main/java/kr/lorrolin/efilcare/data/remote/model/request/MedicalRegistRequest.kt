/*
 * Request body whose only field is one contentType string, sent for registration.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class MedicalRegistRequest(val contentType: String)
