/*
 * Plain serializable bean that pairs an address with a follow flag; follow is false and tmail is
 * null until they are set.
 */
package com.calsatec.sdk.message;

import java.io.Serializable;

/**
 * An address and whether it is followed.
 */
public class CTNFollowFeed implements Serializable {

    private String tmail;
    private boolean follow;

    public String getTmail() {
        return tmail;
    }

    public void setTmail(String tmail) {
        this.tmail = tmail;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
