/*
 * Declares the chat-model contract for inquiry conversations, extending CommonChatModel.
 */
package kr.lorrolin.efilcare.data.local.model.chat;

import kr.lorrolin.efilcare.data.local.model.user.Entity;

public interface InquiryChatModel extends CommonChatModel {
  void initQuestion(Entity inputEtt);
}
