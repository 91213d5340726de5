/*
 * Read-only view of a tmail relation: both TmailDetail sides, plus card id, contact and tag.
 */
package com.calsatec.chat.interfaces;

import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.TmailDetail;

public interface ITmailRelationDetail {
 TmailDetail getActiveTmail(); //我
 TmailDetail getPassiveTmail(); //朋友
 long getCardId();
 CdtpContact getContact();
 String getTag();
}
