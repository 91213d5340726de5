package com.syvero.tshare.store.bean;

import java.io.Serializable;

/**
 * One of the user's cards.
 */
public class TNPFeed implements Serializable {
    private String feedId;

    public String getFeedId() {
        return feedId;
    }
}
