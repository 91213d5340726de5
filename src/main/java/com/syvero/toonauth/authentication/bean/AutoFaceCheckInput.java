/*
 * Immutable request body: all six values are set once by the constructor and have no getters, so
 * Gson's field-based serialization of the request is what reads them into the JSON sent.
 */
package com.syvero.toonauth.authentication.bean;

/**
 * Body of member/app/np/doFaceCertificate: the face photo to compare with the user's identity.
 */
public class AutoFaceCheckInput {
    private String userId;
    private String token;
    private String newToken;
    private String photoStr;
    private String photoType;
    private int compareType;

    public AutoFaceCheckInput(String userId, String token, String newToken, String photoStr, String photoType, int compareType) {
        this.userId = userId;
        this.token = token;
        this.newToken = newToken;
        this.photoStr = photoStr;
        this.photoType = photoType;
        this.compareType = compareType;
    }
}
