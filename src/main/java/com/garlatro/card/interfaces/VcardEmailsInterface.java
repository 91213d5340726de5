/*
 * Callback pair for email list changes: one takes two addresses, the other the address to delete.
 */
package com.garlatro.card.interfaces;

public interface VcardEmailsInterface {
    void setEmails(String leftEmail, String newEmail);

    void delEmails(String delEmail);
}
