package com.garlatro.contact.bean;

/**
 * RxBus event: the contact list changed and should be reloaded.
 */
public class NotificationContactoPeration {
}
