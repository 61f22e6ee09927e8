package kr.lorrolin.efilcare.data.local

import kr.lorrolin.efilcare.data.local.model.chat.InquiryChatModel

/**
 * Questions, items and answers of the inquiry chat: the same store as ChatRepository, with an
 * entity of its own.
 */
object InquiryRepository : ChatRepository(), InquiryChatModel
