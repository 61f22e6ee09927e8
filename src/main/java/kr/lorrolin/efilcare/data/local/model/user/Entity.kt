/*
 * Plain data holders for one record and its nested parts, with no logic of their own. Entity
 * groups a Message and lists of Question, Item, Answer and History, each a nested data class, so
 * equality, hashing and copy work by field value.
 */
package kr.lorrolin.efilcare.data.local.model.user

/**
 * Only isFinished, isStarted and chatHistory are non-null. answers is a MutableList, so entries
 * can be added in place, while questions and items are typed as plain List.
 */
data class Entity(
    val id: String?,
    val category: String?,
    val issued: String?,
    var entryPoint: String?,
    var reportkey: Int?,
    var isFinished: Boolean,
    var prevId: String?,
    var isStarted: Boolean,
    val status: String?,
    val message: Message?,
    var questions: List<Question>?,
    var items: List<Item>?,
    var answers: MutableList<Answer>?,
    var chatHistory: List<History>
) {
    /**
     * Only questionkey, itemkey and num must be passed. reportkey defaults to 0, unlike History,
     * where it defaults to null.
     */
    data class Answer(
        var questionkey: String?,
        var itemkey : String?,
        var num     : Int?,
        var answer  : String? = null,
        var reportkey:Int? = 0,
        var point: String? = null,
        var reference: String? = null
    )

    /**
     * historyId is the only non-null field and has no default, so every History needs one.
     */
    data class History(
        var historyId: String,
        var createAt: String?,
        var category: Int?,
        var questionId: String?,
        var questionType: Int?,
        var answeredItemId: String?,
        var chatType: Int?,
        var message: String?,
        var uploadCompleted: String?,
        var imgpath: String?,
        var thumbpath: String?,
        var screenId: String?,
        var buttonDescription: String?,
        var efilImage: String?,
        var reportkey: Int? = null
    )
    /**
     * All three fields are nullable and have no defaults.
     */
    data class Message(
        var first   : String?,
        var last    : String?,
        var amended : String?
    )

    /**
     * Every field has a default, so Question() builds one with empty strings, type -1 and visible
     * false.
     */
    data class Question(
        var id              : String?   = "",
        var type            : Int?      = -1,
        var display         : String?   = "",
        var imglink         : String?   = "",
        var visible         : Boolean?   = false,
        var reference       : String? = null,
        var point         : String? = null,
        var efilImage       : String? = null
    )
    /**
     * No field has a default, so all fourteen must be given when constructing an Item.
     */
    data class Item(
        var id: String?,
        var questionkey: String?,
        var num: Int?,
        var format: String?,
        var display: String?,
        var description: String?,
        var link: String?,
        val referencekey: String?,
        val validation: String?,
        val api: String?,
        val comment: String?,
        val placeholder: String?,
        val unit: String?,
        val route: String?,
    )
}
