/*
 * Serializable value object for one phone-book contact, filled by SystemAddressBookManager.query.
 * Fields not found in the phone book stay null.
 */
package com.garlatro.contact.bean;

import java.io.Serializable;

/**
 * A phone-book contact: name, job, company, avatar, comma-joined numbers and emails, contact id.
 */
public class AddressBookInfo implements Serializable {
    /**
     * The ContactsContract contact id, kept as a string.
     */
    private String contactId;
    private String name;
    private String position;
    private String company;
    /**
     * The photo URI string from the provider, or null when the contact has no photo.
     */
    private String avatar;
    /**
     * Phone numbers joined by commas, with spaces and hyphens already removed.
     */
    private String phoneNumbers;
    /**
     * Email addresses joined by commas, in the order their rows were read.
     */
    private String emails;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(String phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }
}
