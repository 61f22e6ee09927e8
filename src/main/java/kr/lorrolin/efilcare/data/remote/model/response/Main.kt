/*
 * Groups six non-null values: five strings plus an integer time field.
 */
package kr.lorrolin.efilcare.data.remote.model.response

data class Main(
    val title: String,
    val intensity: String,
    val level: String,
    val text: String,
    val listTitle: String,
    val time: Int
)
