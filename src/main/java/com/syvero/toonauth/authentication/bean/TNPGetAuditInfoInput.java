package com.syvero.toonauth.authentication.bean;

/**
 * Body of member/app/np/getUserCertStatus and getUserCertInfo: the user and the kind of audit.
 */
public class TNPGetAuditInfoInput {
    private String userId;
    private int certType;

    public TNPGetAuditInfoInput(String userId, int certType) {
        this.userId = userId;
        this.certType = certType;
    }
}
