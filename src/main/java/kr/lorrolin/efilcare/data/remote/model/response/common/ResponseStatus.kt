/*
 * Pairs a numeric status code with its message, carried beside a response's result.
 */
package kr.lorrolin.efilcare.data.remote.model.response.common

data class ResponseStatus(
    val code: Int,
    val message: String
)
