/*
 * Read-only relation between two TmailDetail parties, with a tag, a card id and a contact.
 */
package com.garlatro.contact.bean;

import com.calsatec.sdk.entitys.CdtpContact;

public interface ITmailRelationDetail {
     TmailDetail getActiveTmail();//主动方
    TmailDetail getPassiveTmail();//被动方
    String getTag();
    long getCardId();
    CdtpContact getContact();
}
