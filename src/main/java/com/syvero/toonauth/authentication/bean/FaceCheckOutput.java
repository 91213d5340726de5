/*
 * Gson fills the one field; getIsSavePwd returns null when the reply omits it.
 */
package com.syvero.toonauth.authentication.bean;

/**
 * Reply of member/app/np/doFaceCertificate.
 */
public class FaceCheckOutput {
    private String isSavePwd;

    public String getIsSavePwd() {
        return isSavePwd;
    }
}
