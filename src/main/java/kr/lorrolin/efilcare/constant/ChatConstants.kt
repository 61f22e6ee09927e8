/*
 * Lets code written against QuestionType, MessageObjectType and ChatCategory compile unchanged on
 * the shared enums.
 */
package kr.lorrolin.efilcare.constant

// The chat controller's names for these constants: the same enums, `value` being their code.
typealias QuestionType = MessageType
typealias MessageObjectType = ChatItemType
typealias ChatCategory = SymptomRecordType

val MessageType.value get() = code
val ChatItemType.value get() = code
val SymptomRecordType.value get() = code
