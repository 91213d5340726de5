package com.garlatro.bean;

import java.io.Serializable;

/**
 * Arguments of the chat-background picker: own temail and the picked image url.
 */
public class SettingImageBean implements Serializable {
    private String myTamil;
    private String url;

    public String getMyTamil() {
        return myTamil;
    }

    public void setMyTamil(String myTamil) {
        this.myTamil = myTamil;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
