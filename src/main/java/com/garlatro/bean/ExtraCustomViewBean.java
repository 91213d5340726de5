package com.garlatro.bean;

/**
 * A custom row of the contact book, as the chat module answers it to the contact page; the
 * members are those of {@link com.garlatro.contact.bean.ExtraCustomViewBean}, which the page
 * reads the answer as.
 */
public class ExtraCustomViewBean extends com.garlatro.contact.bean.ExtraCustomViewBean {
}
