/*
 * Declares a question-and-answer flow over an Entity. It tracks a current report key, moves
 * between Entity.Question values, looks up Entity.Item values by key, and stores Entity.Answer
 * lists per item key.
 */
package kr.lorrolin.efilcare.data.local.model.chat

import kr.lorrolin.efilcare.data.local.model.user.Entity

interface CommonChatModel {
    fun setFirstQuestion()

    /**
     * The current report key is a nullable Int, while getPrevQuestion takes the report code as a
     * String.
     */
    fun getCurruntReportKey(): Int?
    fun setCurruntReportKey(key: Int?)

    fun getPrevQuestion(reportCode: String): Entity.Question?
    fun setNextQuestion(question: Entity.Question?, nextItemKey: String?, curruntItemKey: Boolean = false)
    /**
     * Unlike getPrevQuestion and getQuestion, this and getFirstQuestion return a non-null
     * Entity.Question.
     */
    fun getNextQuestion():Entity.Question
    fun getFirstQuestion(): Entity.Question
    fun getQuestion(questionKey: String?): Entity.Question?
    fun getItemsFromQuestionId(questionId: String?): List<Entity.Item>?

    fun setAnswer(itemKey: String, answers: List<Entity.Answer>?)
    fun getItem(itemKey: String?): Entity.Item?
    fun getAnsweredItems(itemKey: String?): List<Entity.Item>?
    fun getAnswer(itemKey:String?):List<Entity.Answer>?
    fun setIsFinished(isFinish: Boolean)
    fun resetAnswerAll()
    fun isItemkeyExistInAnswered(itemKey:String?):Boolean
    fun setEntity(entity: Entity)
    fun getEntity():Entity
}
