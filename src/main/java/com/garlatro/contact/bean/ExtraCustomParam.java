package com.garlatro.contact.bean;

/**
 * A custom row of the contact book (organisation source etc.), answered to the contact page,
 * which reads it as the {@link ExtraCustomViewBean} whose members it has.
 */
public class ExtraCustomParam extends ExtraCustomViewBean {
}
