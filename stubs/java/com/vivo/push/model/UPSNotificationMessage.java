// Stand-in for the vivo push SDK (vendor jar, not on Maven Central): written from its callers.
package com.vivo.push.model;

/** A notification the user tapped. */
public class UPSNotificationMessage {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
