package com.syvero.tnetwork.bean.tcard;

/**
 * Registration of a card public key.
 */
public class SyncPubKeyInput {
    private String pubKey;

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }
}
