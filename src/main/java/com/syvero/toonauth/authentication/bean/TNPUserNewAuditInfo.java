package com.syvero.toonauth.authentication.bean;

/**
 * Reply of member/app/np/getUserCertInfo: the audited name and level.
 */
public class TNPUserNewAuditInfo {
    private String realName;
    private int certLevel;

    public String getRealName() {
        return realName;
    }

    public int getCertLevel() {
        return certLevel;
    }
}
