/*
 * Request body that bundles four optional parts in one payload: record answers, chat history
 * entries, food list items and one scale measurement, each of which may be null.
 */
package kr.lorrolin.efilcare.data.remote.model.request

import kr.lorrolin.efilcare.data.local.model.user.Entity
import kr.lorrolin.efilcare.data.remote.model.response.FoodList

data class RecordRegisterAnswersRequest(
    val recordAnswer: List<RecordAnswer>?,
    val chatHistory: List<Entity.History>?,
    val foodList: List<FoodList>?,
    val scaleMeasure: ScaleMeasureGradeRequest?
){
    /**
     * All fields are mutable and nullable. reportkey defaults to 0, point to "F" and reference to
     * an empty string, while the other four must be passed explicitly.
     */
    data class RecordAnswer(
        var questionkey: String?,
        var itemkey: String?,
        var num: Int?,
        var answer: String?,
        var reportkey: Int? = 0,
        var point: String? = "F",
        var reference: String? = ""
    )
}
