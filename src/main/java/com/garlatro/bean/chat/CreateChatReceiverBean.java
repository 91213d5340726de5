/*
 * Serializable entry for one receiver when a chat is created: tmail id, nickname, message text and
 * a selection flag.
 */
package com.garlatro.bean.chat;

import java.io.Serializable;

public class CreateChatReceiverBean implements Serializable {
  private String tmailId;
  private String nickName;
  private String sendMessageContent;
  private boolean isSelected;

  /**
   * False until set, which is the boolean default.
   */
  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  /**
   * Each of the three string getters maps a null field to "", so callers never get null from them,
   * even though the setters accept null.
   */
  public String getTmailId() {
    return tmailId == null ? "" : tmailId;
  }

  public void setTmailId(String tmailId) {
    this.tmailId = tmailId;
  }

  public String getNickName() {
    return nickName == null ? "" : nickName;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public String getSendMessageContent() {
    return sendMessageContent == null ? "" : sendMessageContent;
  }

  public void setSendMessageContent(String sendMessageContent) {
    this.sendMessageContent = sendMessageContent;
  }
}
