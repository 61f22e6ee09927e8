/*
 * Holds one entry's idx, time, code and status, all non-null.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class Entry(
    val idx: Int,
    val time: Int,
    val code: String,
    val status: Int
)
