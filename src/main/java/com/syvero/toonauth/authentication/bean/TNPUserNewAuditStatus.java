package com.syvero.toonauth.authentication.bean;

/**
 * Reply of member/app/np/getUserCertStatus: the user's audit status.
 */
public class TNPUserNewAuditStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
