/*
 * Mutable holder for a long version, a list of string-keyed maps and a token string. Each field
 * has a plain getter and setter, with no checks, so unset fields stay 0 or null.
 */
package com.garlatro.contact.newfriend;

import java.util.List;
import java.util.Map;

public class UploadContactOutput {
    private long version;
    private List<Map<String, Object>> temailContact;
    private String userToken;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public List<Map<String, Object>> getTemailContact() {
        return temailContact;
    }

    public void setTemailContact(List<Map<String, Object>> temailContact) {
        this.temailContact = temailContact;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
