/*
 * Serializable bean that also implements IRouter. It carries data about a contact card between
 * screens: the result code, card id, own and target tmail, vCard text, a source code, a
 * CdtpContact, and flags for edit versus add, self versus other, and default. Every accessor reads
 * or writes one field directly.
 */
package com.garlatro.bean.chat;

import com.solbeto.router.interfaces.IRouter;
import com.calsatec.sdk.entitys.CdtpContact;

import java.io.Serializable;

public class ChatReaderBean implements IRouter, Serializable {
   private int resultCode;
   /**
    * Held as an int, not a long.
    */
   private int cardid;
   private String myTemail;
   private String targetTmail;
   private String vcardInfo;
   private int source;
   private CdtpContact cdtpContact;
   private boolean isEdit;//true:编辑 false:新增
   private boolean ismSelf;//true:自身 false:非自身
   /**
    * Starts false, the same as Java's default for boolean fields.
    */
   private boolean isDefault = false;

   public boolean isDefault() {
      return isDefault;
   }

   public void setDefault(boolean aDefault) {
      isDefault = aDefault;
   }

   public int getSource() {
      return source;
   }

   public void setSource(int source) {
      this.source = source;
   }

   public CdtpContact getCdtpContact() {
      return cdtpContact;
   }

   public void setCdtpContact(CdtpContact cdtpContact) {
      this.cdtpContact = cdtpContact;
   }

   public String getTargetTmail() {
      return targetTmail;
   }

   public void setTargetTmail(String targetTmail) {
      this.targetTmail = targetTmail;
   }

   public String getMyTemail() {
      return myTemail;
   }

   public void setMyTemail(String myTemail) {
      this.myTemail = myTemail;
   }

   public int getCardid() {
      return cardid;
   }

   public void setCardid(int cardid) {
      this.cardid = cardid;
   }

   public String getVcardInfo() {
      return vcardInfo;
   }

   public void setVcardInfo(String vcardInfo) {
      this.vcardInfo = vcardInfo;
   }

   public int getResultCode() {
      return resultCode;
   }

   public void setResultCode(int resultCode) {
      this.resultCode = resultCode;
   }

   public boolean isEdit() {
      return isEdit;
   }

   public void setEdit(boolean edit) {
      isEdit = edit;
   }

   /**
    * The getter for ismSelf is named isIsmSelf, after the field name.
    */
   public boolean isIsmSelf() {
      return ismSelf;
   }

   public void setIsmSelf(boolean ismSelf) {
      this.ismSelf = ismSelf;
   }
}
