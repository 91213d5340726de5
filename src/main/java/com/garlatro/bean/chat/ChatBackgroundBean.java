/*
 * Serializable record of a chat background setting. It holds the owner's and group's tmail, a chat
 * type, full-size and thumbnail image paths, and usage status and type codes, all exposed through
 * plain getters and setters. Nothing here checks or links the fields.
 */
package com.garlatro.bean.chat;

import java.io.Serializable;

public class ChatBackgroundBean implements Serializable {

   private String myTmail;
   private String groupTmail;
   private int chatType;
   /**
    * The full path and thumbnail path are set separately, and nothing keeps them in step.
    */
   private String backGroundPath;
   private String backGroundThumbPath;
   private int useStatus;
   private int useType;

   public String getGroupTmail() {
      return groupTmail;
   }

   public void setGroupTmail(String groupTmail) {
      this.groupTmail = groupTmail;
   }

   public String getMyTmail() {
      return myTmail;
   }

   public void setMyTmail(String myTmail) {
      this.myTmail = myTmail;
   }

   public int getChatType() {
      return chatType;
   }

   public void setChatType(int chatType) {
      this.chatType = chatType;
   }

   public String getBackGroundThumbPath() {
      return backGroundThumbPath;
   }

   public void setBackGroundThumbPath(String backGroundThumbPath) {
      this.backGroundThumbPath = backGroundThumbPath;
   }

   public String getBackGroundPath() {
      return backGroundPath;
   }

   public void setBackGroundPath(String backGroundPath) {
      this.backGroundPath = backGroundPath;
   }

   public int getUseStatus() {
      return useStatus;
   }

   public void setUseStatus(int useStatus) {
      this.useStatus = useStatus;
   }

   public int getUseType() {
      return useType;
   }

   public void setUseType(int useType) {
      this.useType = useType;
   }
}
